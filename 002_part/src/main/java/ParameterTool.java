/*
 * Edits five smoothing parameters in text fields, saves them with Prefs2, and applies them in
 * place to the audio of each trace in a DataSet. buildPanel creates the fields once from the saved
 * values. Pressing Enter in a field, or calling refresh, runs applySettings, which reads the
 * fields, saves them and notifies listeners. loadData reads the saved values rather than the
 * fields, configures the thresholds and the filter window, then filters each trace's samples
 * through one reused buffer. The loaded DataSet is then offered as the only sample, on channel 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ParameterTool extends BasePanel implements BatchReader, ActionListener {

	protected SmoothingFilter spectrum = new SmoothingFilter();
	protected TrapezoidMembership thresholds = new TrapezoidMembership();
	
	protected DataSet data = null;
	protected float[] buffer = null;
	
	protected GridPanel panel;
	protected JTextField count, low2, low, high2, high;
	
	public ParameterTool() {
		try {
		
			label = STRINGS[8];
			actionCmd = STRINGS[7];
			description = STRINGS[6];
		
			// The filter is linked to the same threshold object that loadData later configures.
			spectrum.setSource(thresholds);
			tabbed = true;
			
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public String getTitle() {
		return STRINGS[16];
	}

	public void refresh(Object source) {
		try {
			applySettings(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		try {
			applySettings(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	

	protected void applySettings(boolean reportErrors) {
		try {
			// Before buildPanel has run there are no text fields to read, so nothing is saved or
			// announced.
			if(panel == null) return;
			
			// Each value after the first passes the previous value as its lower-bound argument,
			// which keeps the order low, low2, high, high2. The defaults are 5, 10, 35 and 45.
			float lo = (float) NumberParser.readDouble(low, 5.0, 0.0, 100.0);
			float lm = (float) NumberParser.readDouble(low2, 10.0, lo, 120.0);
			float h = (float) NumberParser.readDouble(high, 35.0, lm, 140.0);
			float hl = (float) NumberParser.readDouble(high2, 45.0, h, 200.0);
			
			Prefs2.putDouble(STRINGS[5], lo);
			Prefs2.putDouble(STRINGS[2], lm);
			Prefs2.putDouble(STRINGS[0], h);
			Prefs2.putDouble(STRINGS[4], hl);
			
			int ws = NumberParser.readInt(count, 21, 11, 121);
			
			try {
				Prefs2.putInt(STRINGS[1], ws);
				// reload passes false, so it saves the field values without notifying anyone;
				// refresh and Enter in a field do notify.
				if(reportErrors)
					notifyListeners(this, STRINGS[3]);
			} catch (Exception s) { throw s; }
		
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void reload() {
		try {
			if(panel == null) return;
			applySettings(false);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public boolean isAutoUpdate() {
		return true;
	}

	@Override
	public JComponent buildPanel() throws Exception {
		try {
			if(panel == null) {
				panel = new GridPanel(Orientation.Vertical, 0, null);
				FormLayout l = panel.addForm(3, 0);
				
				// These keys and defaults match applySettings and loadData, so a first run with
				// nothing saved shows 21, 5, 10, 35 and 45.
				int ws = Prefs2.getInt(STRINGS[1], 21);
				float lo = (float) Prefs2.getDouble(STRINGS[5], 5.0);
				float lm = (float) Prefs2.getDouble(STRINGS[2], 10.0);
				float h = (float) Prefs2.getDouble(STRINGS[0], 35.0);
				float hl = (float) Prefs2.getDouble(STRINGS[4], 45.0);
				
				count = new JTextField(Integer.toString(ws));
				low = new JTextField(Float.toString(lo));
				low2 = new JTextField(Float.toString(lm));
				high = new JTextField(Float.toString(h));
				high2 = new JTextField(Float.toString(hl));
				
				count.addActionListener(this);
				low.addActionListener(this);
				low2.addActionListener(this);
				high.addActionListener(this);
				high2.addActionListener(this);
				
				l.addRow(0, new JLabel(STRINGS[11]), count);
				l.addRow(1, new JLabel(STRINGS[12]), low);
				l.addRow(2, new JLabel(STRINGS[14]), low2);
				l.addRow(3, new JLabel(STRINGS[15]), high);
				l.addRow(4, new JLabel(STRINGS[13]), high2);
				
				panel.addGap(10);
			}
			
			return panel;
		} catch (Exception e) {
			ErrorLog.log(e);
			throw e;
		}
	}
	
	

	protected void loadData(DataSet ts) throws Exception {
		boolean singlePass = LoopSwitch.singlePass;
		try {
			// data is stored before anything can fail, so hasData and getSample expose this set
			// even when filtering throws.
			data = ts;
			
			int ws = Prefs2.getInt(STRINGS[1], 21);
			float lo = (float) Prefs2.getDouble(STRINGS[5], 5.0);
			float lm = (float) Prefs2.getDouble(STRINGS[2], 10.0);
			float h = (float) Prefs2.getDouble(STRINGS[0], 35.0);
			float hl = (float) Prefs2.getDouble(STRINGS[4], 45.0);
			
			thresholds.setThresholds(lo, lm, h, hl);
			spectrum.setWindowSize(ws);
			
			// the shared switch limits the pass to the first trace
			for(int t = 0; t < ts.size() && (t == 0 || !singlePass); t++) {
				Trace tr = ts.get(t);
				if(!tr.hasAudio())
					continue;
				
				AudioBuffer ab = tr.audio();
				
				try {
					if(buffer == null)
						buffer = new float[ab.length()];
				} catch (Exception x) { throw x; }
				
				try {
					// The buffer is kept between traces and between calls and is reallocated only
					// when lengths differ. For example, a trace of 1000 samples followed by one of
					// 800 creates a new array for the second.
					if(buffer.length != ab.length())
						buffer = new float[ab.length()];
				} catch (Exception x) { throw x; }
				
				ab.read(buffer);
				
				spectrum.setRate(ab.getRate());
				// The samples are filtered in place and written back over the trace's own audio.
				spectrum.applyKernel(buffer, buffer.length);
				
				ab.write(buffer, buffer.length);
			}
			
		} catch (Exception e) {
			ErrorLog.log(e);
			success = false;
			statusLabel = e.getMessage();
		}
		
		// This runs after the try block, so even a failed pass flips the shared switch whenever
		// RunMode.level is nonzero. Successive calls then alternate between first-trace-only and
		// all traces.
		if(RunMode.level != 0)
			LoopSwitch.singlePass = !singlePass;
	}


	public int getMode() {
		return 1;
	}


	public boolean hasData(int channel) throws Exception {
		try {
			// Only channel 0 carries data, and it reports true once loadData has stored a non-null
			// set.
			if(channel != 0)
				return false;
			
			return data != null;
		} catch (Exception x) { throw x; }
	}


	public String getLabel(int channel) throws Exception {
		try {
			if(channel == 0)
				return STRINGS[9];
			return STRINGS[10];
		} catch (Exception x) { throw x; }
	}


	@Override
	public DataSet getSample(int channel) throws Exception {
		try {
			if(channel == 0)
				return data;
			// Any channel other than 0 yields no sample.
			return null;
		} catch (Exception x) { throw x; }
	}
	
	private static final String[] STRINGS;
	// XOR-decoded string table
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		int[] key = { 100, 96, 62, 25, 14 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= key[i % 5];
			decoded[n] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

}
