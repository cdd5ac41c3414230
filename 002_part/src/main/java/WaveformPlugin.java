/*
 * Limits the samples of every track in a data set to a multiple of that track's mean absolute
 * amplitude. The multiple comes from a slider ranging from 1 to 10, with a default of 3, and is
 * stored in Prefs2 under the same key used as the slider's label. processTrack reads the stored
 * value, copies each track into a reusable float array, clamps it and writes it back. getInput and
 * hasInput expose the last data set as the only input, at index 0.
 */
import javax.swing.JComponent;

/**
 * Clip waveforms
 */

public class WaveformPlugin 
	extends BasePanel 
	implements BatchReader {
	
	/**
	 * Errors while reading the string table are logged rather than thrown, so construction itself
	 * never fails.
	 */
	public WaveformPlugin() {
		try {
			title = strings[3];
			description = strings[4];
			id = strings[2];
			enabled=true;
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}
	
	@Override
	public String getName() {
		return strings[5];
	}
	
	/**
	 * Values below 1 are raised to 1, so 0.5 is stored as 1.0.
	 */
	public void setLevel(double value) {
		try {
			value = Math.max(1, value);
			Prefs2.putDouble(strings[6], value);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}
	
	public void onChange(Object source) {
		try {
			update();
			fire(this, strings[7]);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}
	
	@Override
	public void update() {
		try {
			// Before createComponent has built the slider there is nothing to store, so the stored
			// level stays as it was.
			if (panel == null) {
				return;
			}
			Prefs2.putDouble(strings[6], slider.getValue());
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}
	
	@Override
	public boolean isActive() {
	  return true;
	}
	
	@Override
	public JComponent createComponent() 
		throws Exception {
		try {
			if (panel == null) {	
				panel = new GridPanel(Orientation.Vertical, 0, null);
				// The slider starts at the stored level, or at 3 if none has been saved.
				double value = Prefs2.getDouble(strings[6], 3);
				slider = new SliderField(this, null, strings[6], 0, value, 1.0, 10.0);
				slider.setEnabled(true);
				LayoutUtil.place(slider, -1, null, true);
				panel.addComponent(slider, 0);
				panel.setGap(10);
			}
		}
		catch (Exception error) {
			ErrorLog.log(error);
			throw error;
		}
		return panel;
	}
	
	protected void processTrack(DataSet input) 
		throws Exception {
		int flags = Flags.enabled;
		try {
			// The data set is stored before any work is done, so hasInput and getInput report it
			// even if processing fails.
			source = input;
			double val = Prefs2.getDouble(strings[6], 3);
			for (int i=0; i< input.getTrackCount(); i++) {
				Trace next = input.getTrack(i);
				if (next.hasData()) {
					AudioBuffer buffer = next.getBuffer();
					try {
						// The scratch array is shared by all tracks and all calls, and it is
						// reallocated only when a buffer's length differs from the previous one.
						if (this.buffer == null) {
							this.buffer = new float[buffer.getLength()];
						}
					}
					catch (Exception error) {
						throw error;
					}
					try {
						if (this.buffer.length != buffer.getLength()) {
							this.buffer = new float[buffer.getLength()];
						}
					}
					catch (Exception error) {
						throw error;
					}
					// The buffer is read into the scratch array before anything else, and the
					// clamping loops that follow work on that copy.
					buffer.read(this.buffer);
					double mean = 0;
					for (int j=0; j<this.buffer.length; j++) {
						mean += Math.abs(this.buffer[j]);
						if (flags != 0) {
							break;
						}
					}
					// The 0.01 keeps an empty buffer from dividing by zero. For the samples 0.5,
					// -1.0, 0.25 and 0.25, the sum is 2.0 and the mean is 2.0 / 4.01, about 0.499.
					mean = mean / (0.01 + this.buffer.length);
					// clamp each sample to val times the mean absolute amplitude
					double top = val * mean;
					double bottom = -1 * val * mean;
					for (int j=0; j<this.buffer.length; j++) {
						try {
							if (this.buffer[j] > (float) top) {
								this.buffer[j] = (float) top;
							}
						}
						catch (Exception error) {
							throw error;
						}
						try {
							if (this.buffer[j] < (float) bottom) {
								this.buffer[j] = (float) bottom;
							}
						}
						catch (Exception error) {
							throw error;
						}
						if (flags != 0) {
							break;
						}
					}
					// The whole scratch array is written back, including samples that were not
					// changed.
					buffer.write(this.buffer, this.buffer.length);
				}
				if (flags != 0) {
					break;
				}
			}
		}
		catch (Exception error) {
			// A failure marks the plugin invalid and shows the exception message as its status
			// instead of propagating.
			ErrorLog.log(error);
			valid = false;
			statusLabel = error.getMessage();
		}
	}
	
	public int getCount() {
		return 1;
	}
	
	public boolean hasInput(int index) 
		throws Exception {
		try {
			if (index != 0) {
				return false;
			}
			return source != null;
		}
		catch (Exception error) {
			throw error;
		}
	}
	
	public String getLabel(int index) 
		throws Exception {
		try {
			// Index 0 gets its own label, and every other index shares the fallback label.
			if (index == 0) {
				return strings[1];
			}
		}
		catch (Exception error) {
			throw error;
		}
		return strings[0];
	}
	
	@Override
	public DataSet getInput(int index) 
		throws Exception {
		try {
			if (index == 0) {
				return source;
			}
			return null;
		}
		catch (Exception error) {
			throw error;
		}
	}
	
	protected GridPanel panel;
	protected SliderField slider;
	protected DataSet source = null;
	protected float[] buffer = null;
	protected Fitter params = new Fitter();

	private static final String[] strings;
	static {
		String[] g = new String[8];
		String[] s = g;
		int p = 0;
		String b = "".intern();
		int number = -1;
		q: for(;;) {
			int i = number;
			char[] t = b.toCharArray();
			int count = t.length;
			int x = 0;
			int end = count;
			char[] output = t;
			int r = (count != 1 ? 1 : 0);
			while (true) {
				int j;
				if (r == 0) {
					char[] text = output;
					int start = x;
					for (;;) {
						char c = text[start];
						char encrypted;
						switch(x % 5) {
						case 0:  
							encrypted = (char) 94; break;
						case 1:  
							encrypted = (char) 39; break;
						case 2:  
							encrypted = (char) 5; break;
						case 3:  
							encrypted = (char) 79; break;
						default: 
							encrypted = (char) 102; break;
						}
						text[start] = (char) (c ^ encrypted);
						x++;
						if ((j = end) != 0) break;
						text = output;
						start = j;
					}
					r = 1;
					continue;
				} else if ((j = end) > x) {
					r = 0;
					continue;
				}
				b = new String(output).intern();
				j = end;
				switch (i) {
				case 0: s[p] = b; s = g; p = 2; b = "".intern(); number = 1; continue q;
				case 1: s[p] = b; s = g; p = 3; b = "".intern(); number = 2; continue q;
				case 2: s[p] = b; s = g; p = 4; b = "".intern(); number = 3; continue q;
				case 3: s[p] = b; s = g; p = 5; b = "".intern(); number = 4; continue q;
				case 4: s[p] = b; s = g; p = 6; b = "".intern(); number = 5; continue q;
				case 5: s[p] = b; s = g; p = 7; b = "".intern(); number = 6; continue q;
				case 6: s[p] = b; strings = g; break q;
				default: s[p] = b; s = g; p = 1; b = "".intern(); number = 0; continue q;
				}
			}
		}
	}

}
