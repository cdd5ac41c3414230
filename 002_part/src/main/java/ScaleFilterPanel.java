/*
 * Applies a sign-preserving power curve to every sample of each trace that has a buffer, with the
 * exponent kept in Prefs2 under keys[0]. The options panel, built on first request, holds a slider
 * for that exponent. Slider changes are saved and announced through fireChanged, and applyGamma
 * reads the stored value each time it runs. The transformed data set is exposed as output 0.
 */
import javax.swing.JComponent;

public class ScaleFilterPanel extends BasePanel implements BatchReader { 
	
	
	protected DataSet source=null;
	protected float[] buffer=null;
	protected GridPanel panel;
	protected SliderField slider;
	private static final String[] keys={ decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Reverses the position-keyed XOR applied to the string constants
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 39; break;
				case 1: key = 59; break;
				case 2: key = 66; break;
				case 3: key = 39; break;
				default: key = 115; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ScaleFilterPanel() {
		try {
			this.title=keys[7];
			this.description=keys[6];
			this.category=keys[5];
			this.configurable=true;
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	@Override
	public String getDisplayName() {
		return keys[2];
	}
	public void setGamma(double value) {
		try {
			// Values below 0.1 are raised to 0.1, the slider's lower bound.
			double actualGamma=Math.max(0.1,value);
			
			Prefs2.putDouble(keys[0],actualGamma);
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	public void onChanged(Object source) 
	{	
		try {
			savePreference();
			
			fireChanged(this, keys[1]);
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	@Override
	public boolean hasOptions() {
		return true;
	}
	@Override
	public JComponent getOptionsPanel() throws Exception 
	{
		try {
			// Built once and reused, so later calls return the same panel and slider.
			if( panel==null ) 
			{		
				panel = new GridPanel(Orientation.Vertical,0, null);
				
				double gammaValue=Prefs2.getDouble(keys[0],1.0f);
								
				slider = new SliderField(this, null, keys[0], 0, gammaValue, 0.1, 10.0);
				
				slider.setEditable(true);
				
				LayoutUtil.applyLayout(slider, -1, null, true);

				panel.addComponent(slider, 0);
				
				panel.addSpacing(10);
			}
			return panel;
		} catch(Exception e) {
			ErrorLog.log(e);
			throw e;
		}
	}
	@Override
	public void savePreference() 
	{
		try {
			// Without a panel there is no slider to read, so nothing is saved.
			if( panel==null ) {
				return;
			}
			
			Prefs2.putDouble(keys[0],slider.getValue());
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	protected void applyGamma(DataSet source) throws Exception {
		try {
			this.source=source;
			
			double gamma=Prefs2.getDouble(keys[0],1.0f);

			for(int i=0;i<source.getTraceCount();i=i+1) 
			{
				Trace trace=source.getTrace(i);
				
				if( trace.hasBuffer() == true ) {
					AudioBuffer dataBuffer=trace.getBuffer();
						
					// One buffer is shared across traces and reallocated only when a trace's
					// sample count differs from its length.
					if( buffer == null ) buffer=new float[dataBuffer.getSampleCount()];
					
					if( buffer.length != dataBuffer.getSampleCount() ) buffer=new float[dataBuffer.getSampleCount()];
					
					dataBuffer.getSamples(buffer);
					
					for(int j=0;j<buffer.length;j++) {
						float amp=buffer[j];
						
						// x^gamma is computed as exp(gamma*ln x). Zero skips both branches and
						// stays zero, which avoids the log of 0. Example with gamma 2: 0.5 becomes
						// 0.25 and -0.5 becomes -0.25.
						if( amp > 0.0f ) {
							amp=(float)Math.exp(gamma*Math.log(amp));
						}
						if( amp < 0.0f ) {
							amp=-(float)Math.exp(gamma*Math.log(-amp));
						}
						buffer[j]=amp;	
					}
					
					dataBuffer.setSamples(buffer, buffer.length);
				}
			}
		} catch(Exception e) {
			// Failures are recorded in success and errorMessage rather than thrown, so callers
			// must check those fields.
			ErrorLog.log(e);
			success=false;
			errorMessage=e.getMessage();
		}
	}
	public int getDisplayCount() {
		return 1;
	}
	public boolean hasSource(int index) throws Exception {
		try {
			if( index != 0 ) return false;

			return source != null;
		} catch(Exception e) {
			throw e;
		}
	}
	public String getLabel(int index) throws Exception {
		try {
			if( index==0 ) return keys[3];
			
			return keys[4];
		} catch(Exception e) {
			throw e;
		}
	}

	@Override
	public DataSet getOutput(int index) throws Exception {
		try {
			// This is the same data set passed to applyGamma, whose buffers were rewritten in
			// place.
			if( index==0 ) return source;

			return null;
		} catch(Exception e) {
			throw e;
		}
	}
}
