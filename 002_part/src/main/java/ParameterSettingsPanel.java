/*
 * Edits a smoothing filter's settings and applies the filter to a data set's audio traces. A
 * window size and two slider levels live in Prefs2. getSettingsComponent builds the controls once
 * from the stored values, and saveSettings writes them back and can fire a change event. setSeries
 * reads them again to configure the filter model, then smooths each trace with audio in place. As
 * a BatchReader it exposes one series, index 0, holding the last data set passed in.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ParameterSettingsPanel extends BasePanel implements BatchReader,ActionListener
{
	protected SmoothingFilter stats;
	protected FilterModel model;
	protected DataSet currentSeries;
	/**
	 * Sample buffer reused across traces and reallocated only when a trace length differs.
	 */
	protected float[] values;

	protected GridPanel controlPanel;
	protected SliderField primarySlider;
	protected SliderField secondarySlider;
	protected JTextField valueField;
	
	/// Sets up the page keys and links the filter to its model.
	public ParameterSettingsPanel()
	{
		this.stats=new SmoothingFilter();
		this.model=new FilterModel();
		this.currentSeries=null;
		this.values=null;

		controlPanel=null;
		primarySlider=null;
		secondarySlider=null;
		
		try
		{
			nameKey=strings[7];
			titleKey=strings[5];
			sectionKey=strings[6];
			
			// The filter takes its levels from model, which setSeries updates later; configured is
			// set only if these steps succeed.
			stats.setSource(model);
			
			this.configured=true;
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	@Override
	public String getTitle()
	{
		return strings[9];
	}
	
	public void onSettingsChanged(Object source)
	{
		try
		{
			saveSettings(true);
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent source)
	{
		try
		{
			if(source.getSource()==valueField)
			{
				saveSettings(true);
			}
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	protected void saveSettings(boolean fireChange)
	{
		try
		{
			// 41 matches the default used wherever the window size is read from Prefs2.
			int value=NumberParser.parse(valueField,41,11,121);
			
			try
			{
				Prefs2.put(strings[2],value);
				Prefs2.put(strings[4],primarySlider.getValue());
				Prefs2.put(strings[3],secondarySlider.getValue());
				
				// commit passes false, so storing during commit fires no change event.
				if(fireChange)
				{
					fireChanged(this,strings[8]);
				}
			}
			catch(Exception error)
			{
				throw error;
			}
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	/// Stores the current settings without notifying listeners.
	@Override
	public void commit()
	{
		try
		{
			// Until getSettingsComponent has built the controls, the sliders and field are null
			// and there is nothing to store.
			if(controlPanel==null)
			{
				return;
			}
			
			saveSettings(false);
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	@Override
	public boolean hasSettings()
	{
		return true;
	}
	
	@Override
	public JComponent getSettingsComponent() throws Exception
	{
		try
		{
			// Built once and cached, so later calls return the same panel with its edited values.
			if(controlPanel==null)
			{
				controlPanel=new GridPanel(Orientation.Vertical,0,null);
				
				// Stored values seed the controls; Prefs2.get is given 60.0, 2.0 and 41 as
				// defaults, as in setSeries.
				double significance=Prefs2.get(strings[4],60.0);
				primarySlider=new SliderField(this,null,strings[11],0,significance,1.0,120.0);
				primarySlider.setEditable(false);
				LayoutUtil.applyHeight(primarySlider,-1,null,true);
				controlPanel.addComponent(primarySlider,0);
				
				double attenuationWeight=Prefs2.get(strings[3],2.0);
				secondarySlider=new SliderField(this,null,strings[10],0,attenuationWeight,1.0,20.0);
				secondarySlider.setEditable(false);
				LayoutUtil.applyHeight(secondarySlider,-1,null,true);
				controlPanel.addComponent(secondarySlider,0);
				
				FormLayout form=controlPanel.addForm(3,0);
				
				int windowSize=Prefs2.get(strings[2],41);
				valueField=new JTextField(Integer.toString(windowSize));
				valueField.addActionListener(this);
				form.addRow(0,new JLabel(strings[12]),valueField);

				controlPanel.addSpacing(10);
			}
			
			return controlPanel;
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
			throw error;
		}
	}
	
	protected void setSeries(DataSet value) throws Exception
	{
		boolean flag=PanelFlags.flag;
		
		try
		{
			currentSeries=value;
			
			// Settings come from Prefs2, not from the controls, so edits take effect here only
			// after saveSettings or commit has stored them.
			int windowSize=Prefs2.get(strings[2],41);
			double significance=Prefs2.get(strings[4],60.0);
			double attenuationWeight=Prefs2.get(strings[3],2.0);

			model.setPrimaryLevel((float)significance);
			model.setSecondaryLevel((float)attenuationWeight);

			stats.setWindowSize(windowSize);
			
			int i;
			i=0;
			do
			{
				// An empty data set breaks out before touching any trace.
				if(i>=value.getTraceCount())break;
				
				Trace trace=value.getTrace(i);
				
				if(trace.hasAudio())
				{
					AudioBuffer audio=trace.getAudio();
					
					if(values==null)
					{
						// With trace lengths 1000, 1000 and 800, the buffer is allocated at 1000,
						// reused, then replaced by an 800-sample one.
						values=new float[audio.getLength()];
					}
					
					if(values.length!=audio.getLength())
					{
						values=new float[audio.getLength()];
					}
					
					audio.read(values);
					
					// The rate is set per trace before the kernel runs, so each pass uses that
					// trace's own rate.
					stats.setRate(audio.getRate());
					stats.applyKernel(values,values.length);
					
					// The smoothed samples go back into the same trace, changing the data set in
					// place.
					audio.write(values,values.length);
				}
				i++;
			}while(!flag);
		}
		catch(Exception error)
		{
			// Traces written before the failure keep their smoothed samples; valid and statusLabel
			// carry the error.
			ErrorLog.report(error);
			valid=false;
			statusLabel=error.getMessage();
		}
	}
	
	public int getSeriesCount()
	{
		return 1;
	}
	
	public boolean hasSeriesAt(int index) throws Exception
	{
		try
		{
			// True only for index 0 while currentSeries is non-null.
			if(index!=0)
			{
				return false;
			}
			
			return currentSeries!=null;
		}
		catch(Exception error)
		{
			throw error;
		}
	}
	
	public String getSeriesName(int index) throws Exception
	{
		try
		{
			// Any index other than 0 falls through to the second name.
			if(index==0)
			{
				return strings[0];
			}
		}
		catch(Exception error)
		{
			throw error;
		}

		return strings[1];
	}
	
	@Override
	public DataSet getSeries(int index) throws Exception
	{
		try
		{
			if(index==0)
			{
				return currentSeries;
			}
			return null;
		}
		catch(Exception error)
		{
			throw error;
		}
	}
	
	private static final String[] strings;
	static
	{
		// each string is XOR-masked with a repeating five-value key
		String[] encoded=new String[]{"","","","","","","","","","","","",""};
		String[] s=new String[encoded.length];
		for(int i=0;i<encoded.length;i++)
		{
			char[] c=encoded[i].toCharArray();
			int k=0;
			while(k<c.length)
			{
				int mask;
				switch(k%5)
				{
					case 0:mask=40;break;
					case 1:mask=47;break;
					case 2:mask=105;break;
					case 3:mask=60;break;
					default:mask=108;break;
				}
				c[k]=(char)(c[k]^mask);
				k++;
			}
			s[i]=new String(c).intern();
		}
		strings=s;
	}
}
