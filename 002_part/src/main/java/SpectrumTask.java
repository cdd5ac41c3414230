/*
 * Builds two interleaved sweeps of sample points whose speed follows a ramp profile, then, one
 * step at a time, synthesizes a noisy response trace for every pairing of a reference point with a
 * nearby base point. Settings travel through Prefs2: loadParams copies the form fields into
 * preferences, and buildGrid and runStep read them back. buildGrid must run before runStep, which
 * advances stepIndex until the reference sweep is used up. Every loop stops after its first pass
 * once Flags5.guard is nonzero.
 */
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SpectrumTask extends BasePanel
{
protected DataSet output=null;
protected java.util.ArrayList<Flags5> baseSweep=new java.util.ArrayList<Flags5>();
protected java.util.ArrayList<Flags5> refSweep=new java.util.ArrayList<Flags5>();
protected int stepIndex=0;
protected DataSet document=new DataSet();
protected GridPanel panel=null;
protected JTextField startRangeField;
protected JTextField stepField;
protected JTextField depthField;
protected JTextField lengthField;
protected JTextField widthField;
protected JTextField maxRangeField;
protected JTextField minSpacingField;
protected JTextField spacingField;
protected JTextField[] levelFields;
protected JTextField[] levelStepFields;

/**
 * Trapezoid in x: rises linearly from start to end over 5000..6000, holds end until 6000+duration,
 * then falls back to start over the next 1000. Example: start 1000, end 1300, duration 8000,
 * x=5500 gives 1000+300*500/1000=1150.
 */
public double ramp(double x,double start,double end,double duration)
{
try{
	double sweep=6000.0;
	double top=sweep+duration;
	double fallEnd=top+1000.0;
	if(x>=5000.0&&x<=sweep)
		{
		return start+(end-start)*(x-5000.0)/(sweep-5000.0);
		}
	if(x>=top&&x<=fallEnd)
		{
		return end+(start-end)*(x-top)/(fallEnd-top);
		}
	if(x>=sweep&&x<=top)
		return end;
	return start;
	}
catch(Exception ex)
	{
	ErrorLog.log(ex);
	}
return 1000.0;
}

/**
 * Example: width 50 and speed 1000 give 50.
 */
public double toRate(double speed,double width)
{
return 1000.0*width/speed;
}

@Override
public boolean buildGrid()
{
int guardFlag=Flags5.guard;
try{
	loadParams();
	baseSweep.clear();
	refSweep.clear();
	stepIndex=0;
	double maxQ=Prefs2.getDouble(STRINGS[18],20000.0);
	double freqStep=Prefs2.getDouble(STRINGS[21],50.0);
	double scanSpeed=Prefs2.getDouble(STRINGS[20],1300.0);
	double interp0=Prefs2.getDouble(STRINGS[22],1000.0);
	double interp1=Prefs2.getDouble(STRINGS[19],8000.0);
	// The floor of scanSpeed+200 keeps the square root below non-negative whenever velocity does
	// not exceed scanSpeed. The raised value is written back so runStep uses the same figure.
	double maxDetune=Math.max(Prefs2.getDouble(STRINGS[9],2000.0),scanSpeed+200.0);
	Prefs2.putDouble(STRINGS[9],maxDetune);
	int stepCounter=1000;
	// The position step is fixed at 50, not freqStep. With maxQ 20000 this gives 401 base points
	// at 0..20000, while the reference loop below starts at 25 and gives 400 points placed halfway
	// between them.
	for(double q=0.0;q<=maxQ;q+=50.0)
		{
		Flags5 r=new Flags5(this);
		r.number=stepCounter;
		r.position=q;
		r.velocity=ramp(q,interp0,scanSpeed,interp1);
		r.delay=toRate(r.velocity,freqStep);
		double dq=Math.sqrt(maxDetune*maxDetune-r.velocity*r.velocity);
		r.slope=freqStep*dq/(maxDetune*r.velocity);
		java.util.ArrayList<Flags5> v=baseSweep;
		v.add(r);
		if(guardFlag!=0)
			break;
		stepCounter++;
		}
	stepCounter=1000;
	for(double q=25.0;q<=maxQ;q+=50.0)
		{
		Flags5 r=new Flags5(this);
		r.number=stepCounter;
		r.position=q;
		r.velocity=ramp(q,interp0,scanSpeed,interp1);
		r.delay=toRate(r.velocity,freqStep);
		double dq=Math.sqrt(maxDetune*maxDetune-r.velocity*r.velocity);
		r.slope=freqStep*dq/(maxDetune*r.velocity);
		java.util.ArrayList<Flags5> v=refSweep;
		v.add(r);
		if(guardFlag!=0)
			break;
		stepCounter++;
		}
	}
catch(Exception ex)
	{
	ErrorLog.log(ex);
	}
return true;
}

@Override
public boolean runStep()
{
int guardFlag=Flags5.guard;
try{
	// Returns false when every reference point is processed, which ends the stepping.
	if(stepIndex>=refSweep.size())
		return false;
	if(stepIndex==refSweep.size()/2)
		{
		System.out.println(STRINGS[0]);
		}
	double tau=Prefs2.getDouble(STRINGS[10],3000.0);
	double xLimit=Prefs2.getDouble(STRINGS[6],3000.0);
	Flags5 cur0=refSweep.get(stepIndex);
	document.setModified(false);
	int recInd=document.getColumns().addColumn(STRINGS[11],STRINGS[7],ColumnType.Int);
	int stepInd=document.getColumns().addColumn(STRINGS[8],STRINGS[5],ColumnType.Int);
	int qInd=document.getColumns().addColumn(STRINGS[8],STRINGS[1],ColumnType.Double);
	int vInd=document.getColumns().addColumn(STRINGS[8],STRINGS[2],ColumnType.Double);
	int uInd=document.getColumns().addColumn(STRINGS[8],STRINGS[3],ColumnType.Double);
	int stepInd2=document.getColumns().addColumn(STRINGS[4],STRINGS[5],ColumnType.Int);
	int qInd2=document.getColumns().addColumn(STRINGS[4],STRINGS[1],ColumnType.Double);
	int vInd2=document.getColumns().addColumn(STRINGS[4],STRINGS[2],ColumnType.Double);
	int uInd2=document.getColumns().addColumn(STRINGS[4],STRINGS[3],ColumnType.Double);
	// There is one scale/offset pair per level row. The defaults match the index-suffixed keys
	// that loadParams writes.
	double xOff[]=new double[levelFields.length];
	double xScale[]=new double[levelFields.length];
	for(int i=0;i<levelFields.length;++i)
		{
		xScale[i]=Prefs2.getDouble(STRINGS[6]+Integer.toString(i),500.0+i*200.0);
		xOff[i]=Prefs2.getDouble(STRINGS[12]+Integer.toString(i),2000.0+i*200.0);
		if(guardFlag!=0)
			break;
		}
	float freqStep=4.0f;
	// The number of bins comes from the x limit divided by the bin width. For example, 3000/4
	// gives 750 bins, each spanning 0.004 in r units.
	int numBins=(int)(xLimit/freqStep);
	float vals[]=new float[numBins];
	double maxDetune=Prefs2.getDouble(STRINGS[9],2000.0);
	for(Flags5 cur:baseSweep)
		{
		double dq=Math.abs(cur.position-cur0.position);
		// Only base points within tau of the current reference position produce a trace.
		if(dq<=tau)
			{
			Trace t=document.createTrace();
			t.getValues().set(recInd,1);
			t.getValues().set(stepInd,cur0.number);
			t.getValues().set(qInd,cur0.position);
			t.getValues().set(vInd,0.0);
			t.getValues().set(uInd,1000.0);
			t.getValues().set(stepInd2,cur.number);
			t.getValues().set(qInd2,cur.position);
			t.getValues().set(vInd2,0.0);
			t.getValues().set(uInd2,1000.0);
			// The same vals array is reused for every trace, so it is zeroed before each one is
			// built.
			for(int b=0;b<numBins;++b)
				{
				vals[b]=0.0f;
				if(guardFlag!=0)
					break;
				}
			for(int l=0;l<levelFields.length;++l)
				{
				double x=0.001f;
				double os=xOff[l];
				double xs=xScale[l];
				x*=xs;
				double y=dq/os;
				// The peak radius is the summed delays scaled by 0.001, plus the hypotenuse of
				// scaled xs and dq/os. Example: delays 50+50, xs 500, dq 100, os 2000 give
				// 0.1+sqrt(0.25+0.0025), about 0.6025, so the peak falls near bin 150.
				double r=0.001*(cur0.delay+cur.delay);
				r+=Math.sqrt(x*x+y*y);
				for(int b=0;b<numBins;++b)
					{
					float rr=(float)Math.abs(r-b*0.001*freqStep);
					// A damped cosine of the distance from the peak radius, scaled by 3. Uniform
					// noise in [-0.25,0.25] is then added to every bin.
					float rr3=(float)(Math.cos(rr/0.007f)*Math.exp(0.0-rr/0.012f));
					rr3*=3.0f;
					float rr2=0.5f*(.5f-(float)Math.random());
					rr3+=rr2;
					vals[b]+=rr3;
					if(guardFlag!=0)
						{
						break;
						}
					}
				if(guardFlag!=0)
					break;
				}
			// The extra peak sits at the smaller of the summed slopes plus dq/maxDetune and dq
			// over the mean velocity. Unlike the level peaks, it gets no noise.
			double r=cur0.slope+cur.slope+dq/maxDetune;
			double r2=0.5*(cur.velocity+cur0.velocity);
			r2=dq/r2;
			r=Math.min(r2,r);
			for(int b=0;b<numBins;++b)
				{
				float rr=(float)Math.abs(r-b*0.001*freqStep);
				float rr3=(float)(Math.cos(rr/0.007f)*Math.exp(0.0-rr/0.012f));
				rr3*=3.0f;
				vals[b]+=rr3;
				if(guardFlag!=0)
					break;
				}
			t.getRenderer().setData(vals,numBins);
			t.getRenderer().setScale(freqStep);
			t.getRenderer().setOffset(0.0f);
			}
		if(guardFlag!=0)
			break;
		}
	stepIndex++;
	return true;
	}
catch(Exception ex)
	{
	ErrorLog.log(ex);
	}
return false;
}

@Override
public double getProgress()
{
int guardFlag=Flags5.guard;
// Adding 0.01 avoids division by zero when the reference sweep is empty. Example: 200 of 400 steps
// gives about 49.999.
double progress=100.0*stepIndex/(0.01+refSweep.size());
// While AppContext.busy is nonzero, each call raises Flags5.guard, and the loops then stop after
// one pass.
if(AppContext.busy!=0)
	Flags5.guard=guardFlag+1;
return progress;
}

@Override
public DataSet getDocument()
{
return document;
}

@Override
public void loadParams()
{
int guardFlag=Flags5.guard;
try{
	// The text fields exist only after getPanel has built them. Until then, the stored preferences
	// are left as they are.
	if(panel==null)
		return;
	for(int i=0;i<levelFields.length;++i)
		{
		// Level keys are the base key plus the row index, the same keys runStep reads.
		Prefs2.putDouble(STRINGS[6]+Integer.toString(i),NumberParser.parse(levelFields[i],500.0,100.0,3000.0));
		Prefs2.putDouble(STRINGS[12]+Integer.toString(i),NumberParser.parse(levelStepFields[i],2000.0,500.0,100000.0));
		if(guardFlag!=0)
			break;
		}
	Prefs2.putDouble(STRINGS[21],NumberParser.parse(stepField,50.0,10.0,200.0));
	Prefs2.putDouble(STRINGS[22],NumberParser.parse(depthField,1000.0,800.0,3000.0));
	Prefs2.putDouble(STRINGS[20],NumberParser.parse(lengthField,1500.0,1000.0,4000.0));
	Prefs2.putDouble(STRINGS[19],NumberParser.parse(widthField,8000.0,2000.0,20000.0));
	Prefs2.putDouble(STRINGS[9],NumberParser.parse(maxRangeField,2000.0,500.0,5000.0));
	Prefs2.putDouble(STRINGS[18],NumberParser.parse(startRangeField,40000.0,10000.0,100000.0));
	Prefs2.putDouble(STRINGS[10],NumberParser.parse(minSpacingField,3000.0,500.0,6000.0));
	Prefs2.putDouble(STRINGS[6],NumberParser.parse(spacingField,3000.0,1000.0,10000.0));
	}
catch(Exception ex)
	{
	ErrorLog.log(ex);
	}
}

@Override
public boolean isEnabled()
{
return true;
}

@Override
public String getTitle()
{
return STRINGS[41];
}

@Override
public JComponent getPanel() throws Exception
{
int guardFlag=Flags5.guard;
try{
	// The form is built once and then cached in panel.
	if(panel==null)
		{
		panel=GridPanel.create(3,null);
		stepField=new JTextField(STRINGS[31]);
		depthField=new JTextField(STRINGS[24]);
		lengthField=new JTextField(STRINGS[40]);
		widthField=new JTextField(STRINGS[35]);
		maxRangeField=new JTextField(STRINGS[32]);
		startRangeField=new JTextField(STRINGS[23]);
		minSpacingField=new JTextField(STRINGS[37]);
		spacingField=new JTextField(STRINGS[37]);
		levelFields=new JTextField[5];
		levelStepFields=new JTextField[5];
		FormLayout form=panel.addGroup(3,STRINGS[33],0);
		int cnt=0;
		form.addRow(cnt++,new JLabel(STRINGS[39]),startRangeField);
		form.addRow(cnt++,new JLabel(STRINGS[38]),stepField);
		form.addRow(cnt++,new JLabel(STRINGS[34]),depthField);
		form.addRow(cnt++,new JLabel(STRINGS[28]),lengthField);
		form.addRow(cnt++,new JLabel(STRINGS[27]),widthField);
		form.addRow(cnt++,new JLabel(STRINGS[30]),maxRangeField);
		form.addRow(cnt++,new JLabel(STRINGS[25]),minSpacingField);
		form.addRow(cnt++,new JLabel(STRINGS[29]),spacingField);
		form=panel.addGroup(3,STRINGS[26],0);
		// There are five rows, each with a level field and a level-step field, whose defaults are
		// 500+500i and 2000+200i.
		for(int i=0;i<levelFields.length;++i)
			{
			levelFields[i]=new JTextField(Integer.toString(500+500*i));
			levelStepFields[i]=new JTextField(Integer.toString(2000+200*i));
			form.addRow(i,new JLabel(STRINGS[36]),levelFields[i],levelStepFields[i]);
			if(guardFlag!=0)
				break;
			}
		panel.setSpacing(10);
		// This pushes the initial field contents into preferences, so later reads see the form's
		// values.
		loadParams();
		}
	return panel;
	}
catch(Exception ex)
	{
	ErrorLog.log(ex);
	throw ex;
	}
}

protected void setOutput(DataSet lle) throws Exception
{
try{
	output=lle;
	}
catch(Exception ex)
	{
	ErrorLog.log(ex);
	succeeded=false;
	statusLabel=ex.getMessage();
	}
}

public int getKind()
{
return 1;
}

public boolean hasOutput(int i) throws Exception
{
// Only output index 0 exists. Any other index reports false.
try{	switch(i)
		{
		case 0:
			return output!=null;
		}
	}
catch(Exception ex)
	{
	throw ex;
	}
return false;
}

@Override
public DataSet getOutput(int i) throws Exception
{
// Index 0 returns the stored output, which may be null. Other indices return null.
try{	switch(i)
		{
		case 0:
			return output;
		}
	}
catch(Exception ex)
	{
	throw ex;
	}
return null;
}

public String getLabel(int i) throws Exception
{
// Index 0 has its own label. Every other index gets the fallback label.
try{	switch(i)
		{
		case 0:
			return STRINGS[14];
		}
	}
catch(Exception ex)
	{
	throw ex;
	}
return STRINGS[13];
}

// XOR-obfuscated string table, decoded once at class load
private static final String[] STRINGS=decode(new String[] {
"","","","","","","","","","",
"","","","","","","","","","",
"","","","","","","","","","",
"","","","","","","","","","",
"",""
});
/**
 * Each character is XORed with a key chosen by its position modulo 5, so the key cycles every five
 * characters. Results are interned.
 */
private static String[] decode(String[] encoded)
{
String[] r=new String[encoded.length];
for(int i=0;i<encoded.length;++i)
	{
	char c[]=encoded[i].toCharArray();
	for(int j=0;j<c.length;++j)
		{
		int k;
		switch(j%5)
			{
			case 0:
				k=9;
				break;
			case 1:
				k=100;
				break;
			case 2:
				k=29;
				break;
			case 3:
				k=58;
				break;
			default:
				k=15;
				break;
			}
		c[j]^=(char)k;
		}
	r[i]=new String(c).intern();
	}
return r;
}
/**
 * Sets inherited configuration fields from the string table and turns off automatic scaling and
 * smoothing.
 */
public	SpectrumTask()
	{
	try{
		configReader=STRINGS[16];
		modeName=STRINGS[15];
		markerName=STRINGS[17];
		autoScale=false;
		smooth=false;
		enabled=true;
		}
	catch(Exception ex)
		{
		ErrorLog.log(ex);
		}
	}
}
