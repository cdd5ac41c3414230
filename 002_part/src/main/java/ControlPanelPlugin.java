/*
 * Sets the gain of each track buffer in a data set to a slider value between -2000 and 2000, and
 * persists that value through Prefs2 so processTrack reads it back later. createComponent builds
 * the slider and, when tabsEnabled is set, three TabPanel tabs bound to the same config nodes that
 * loadSettings reads during processing. If any of those nodes is switched on, only tracks whose
 * enabled flag is set receive the gain. The listener callbacks save the slider value, reload the
 * tabs and fire a change notification, and the BatchReader methods expose the last processed data
 * set as the single input at index 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Applies the slider value to the buffers of a data set's tracks,
 * optionally limited by the settings of the three tabs.
 */

public class ControlPanelPlugin 
	extends BasePanel 
	implements ValueListener, ActionListener, Described, BatchReader {

	/**
	 * Errors while reading the string table are logged rather than thrown, so construction itself
	 * never fails.
	 */
	public ControlPanelPlugin() {
		try {
			title = strings[20];
			description = strings[21];
			id = strings[19];
			enabled=true;
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	@Override
	public String getName() {
		return strings[6];
	}

	/**
	 * Saves the slider value and reloads the tabs before notifying listeners, so anything reacting
	 * to the event sees the stored value.
	 */
	public void onChange(Object source) {
		try {
			update();
			fire(this, strings[13]);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	public void onEvent(EventType type, Object source, Object args) {
	}

	public void onValueChanged(Object source, Object args) {
		try {
			update();
			fire(this, strings[13]);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	/**
	 * Unlike onChange, this only notifies listeners and does not store the slider value.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			fire(this, strings[13]);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	@Override
	public void update() {
		try {
			// Until createComponent has run, panel and slider are both null, so nothing is saved
			// and the stored value stays as it was.
			if (panel == null) {
				return;
			}
			// processTrack reads this preference, not the slider, so a slider move reaches the
			// tracks only after it has been stored here.
			Prefs2.putDouble(strings[12], slider.getValue());
			if (fullTab != null) {
				fullTab.reloadData();
			}
			// A failure here is rethrown to the outer catch and logged there, so sideTab is not
			// reloaded in that call.
			try {
				if (midTab != null) {
					midTab.reloadData();
				}
			}
			catch (Exception error) {
				throw error;
			}
			try {
				if (sideTab != null) {
					sideTab.reloadData();
				}
			}
			catch (Exception error) {
				throw error;
			}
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
			// The panel is built only once, and later calls return the same instance together with
			// its slider and tabs.
			if (panel == null) {	
				panel = new GridPanel(Orientation.Vertical, 0, null);
				double value = Prefs2.getDouble(strings[12], 0.0);
				// The slider starts at the stored value, or at 0.0 if none has been saved, and is
				// limited to -2000 to 2000.
				slider = new SliderField(this, null, strings[15], 0, value, -2000.0, 2000.0);
				slider.setEnabled(true);
				LayoutUtil.place(slider, -1, null, true);
				panel.addComponent(slider, 0);
				if (tabsEnabled) {
					panel.addSpacing(20);
					panel.addComponent(new JLabel(strings[16]), 0);
					JTabbedPane tabs = new JTabbedPane();
					// These nodes are the ones processTrack passes to loadSettings, so editing a
					// tab changes which tracks are affected.
					ConfigNode fullNode = Prefs2.getNode(strings[10]);
					fullTab = new TabPanel(0, null, fullNode);
					tabs.addTab(strings[18], fullTab);
					ConfigNode midNode = Prefs2.getNode(strings[9]);
					midTab = new TabPanel(0, null, midNode);
					tabs.addTab(strings[17], midTab);
					ConfigNode sideNode = Prefs2.getNode(strings[11]);
					sideTab = new TabPanel(0, null, sideNode);
					tabs.addTab(strings[14], sideTab);
					panel.addComponent(tabs, 0);
				}
				panel.setGap(10);
			}
		}
		catch (Exception error) {
			ErrorLog.log(error);
			throw error;
		}
		return panel;
	}

	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Returns false without touching the data set when the node's switch key is missing or false,
	 * and returns true only after Bootstrap.apply succeeds; exceptions are logged and reported as
	 * false.
	 */
	protected boolean loadSettings(DataSet dataSet, ConfigNode node) {
		try {
			if (!node.getBoolean(strings[5], false)) {
				return false;
			}
			// Both numeric settings default to -1.0E20 when the node has no value for them.
			Bootstrap.apply(dataSet, node.getString(strings[3], strings[2]), node.getString(strings[4], strings[2]), node.getDouble(strings[1], -1.0E20), node.getDouble(strings[0], -1.0E20));
		}
		catch (Exception error) {
			ErrorLog.log(error);
			return false;
		}
		return true;
	}

	protected void processTrack(DataSet input) 
		throws Exception {
		// toggled is static and therefore shared by every instance; when it is set on entry, the
		// track loop stops after the first track.
		boolean invertFlags = toggled;
		try {
			int i;
			// The data set is stored before any work is done, so hasInput and getInput report it
			// even if processing fails.
			this.input = input;
			boolean fullLoaded = false;
			boolean midLoaded = false;
			boolean sideLoaded = false;
			Bootstrap.apply(input);
			if (tabsEnabled) {
				fullLoaded = loadSettings(input, Prefs2.getNode(strings[10]));
				midLoaded = loadSettings(input, Prefs2.getNode(strings[9]));
				sideLoaded = loadSettings(input, Prefs2.getNode(strings[11]));
			}
			// For example, if only the mid node is switched on, useMatrix becomes true and a track
			// whose enabled flag is false keeps its gain.
			boolean useMatrix = false;
			if (fullLoaded) {
				useMatrix = true;
			}
			if (midLoaded) {
				useMatrix = true;
			}
			if (sideLoaded) {
				useMatrix = true;
			}
			double value = Prefs2.getDouble(strings[12], 0.0);
			for (i=0; i<input.getTrackCount(); i++) {
				Trace trace = input.getTrack(i);
				// when any tab settings were loaded, only selected tracks are changed
				boolean test = true;
				if (useMatrix) {
					test = trace.enabled;
				}
				try {
					if (test && trace.hasData()) {
						AudioBuffer buffer = trace.getBuffer();
						// The double preference is narrowed to float, so a value of 1500.0 is
						// applied as 1500f.
						buffer.setGain((float) value);
					}
				}
				catch (Exception error) {
					throw error;
				}
				if (invertFlags) {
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
		try {
			// toggled is flipped relative to its value on entry only when AppContext.status is
			// nonzero; otherwise it stays unchanged.
			if (AppContext.status == 0) {
				return;
			}
		}
		catch (Exception error) {
			throw error;
		}
		toggled = !invertFlags;
	}

	public int getCount() {
		return 1;
	}

	public boolean hasInput(int index) 
		throws Exception {
		try {
			// Only index 0 can have input, and only after processTrack has stored a data set.
			if (index != 0) {
				return false;
			}
			return input != null;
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
				return strings[8];
			}
		}
		catch (Exception error) {
			throw error;
		}
		return strings[7];
	}

	@Override
	public DataSet getInput(int index) 
		throws Exception {
		try {
			if (index == 0) {
				return input;
			}
			return null;
		}
		catch (Exception error) {
			throw error;
		}
	}

	public static boolean toggled = false;
	protected GridPanel panel;
	protected DataSet input = null;
	protected SliderField slider;

	protected TabPanel fullTab;
	protected TabPanel midTab;
	protected TabPanel sideTab;

	private static final String[] strings;
	static {
		String[] g = new String[22];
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
							encrypted = (char) 39; break;
						case 1:  
							encrypted = (char) 127; break;
						case 2:  
							encrypted = (char) 125; break;
						case 3:  
							encrypted = (char) 11; break;
						default: 
							encrypted = (char) 108; break;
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
				// The number of the previous pass selects the next slot: the first pass (-1)
				// writes index 0, case n writes index n+1, and case 20 completes the table.
				switch (i) {
				case 0: s[p] = b; s = g; p = 2; b = "".intern(); number = 1; continue q;
				case 1: s[p] = b; s = g; p = 3; b = "".intern(); number = 2; continue q;
				case 2: s[p] = b; s = g; p = 4; b = "".intern(); number = 3; continue q;
				case 3: s[p] = b; s = g; p = 5; b = "".intern(); number = 4; continue q;
				case 4: s[p] = b; s = g; p = 6; b = "".intern(); number = 5; continue q;
				case 5: s[p] = b; s = g; p = 7; b = "".intern(); number = 6; continue q;
				case 6: s[p] = b; s = g; p = 8; b = "".intern(); number = 7; continue q;
				case 7: s[p] = b; s = g; p = 9; b = "".intern(); number = 8; continue q;
				case 8: s[p] = b; s = g; p = 10; b = "".intern(); number = 9; continue q;
				case 9: s[p] = b; s = g; p = 11; b = "".intern(); number = 10; continue q;
				case 10: s[p] = b; s = g; p = 12; b = "".intern(); number = 11; continue q;
				case 11: s[p] = b; s = g; p = 13; b = "".intern(); number = 12; continue q;
				case 12: s[p] = b; s = g; p = 14; b = "".intern(); number = 13; continue q;
				case 13: s[p] = b; s = g; p = 15; b = "".intern(); number = 14; continue q;
				case 14: s[p] = b; s = g; p = 16; b = "".intern(); number = 15; continue q;
				case 15: s[p] = b; s = g; p = 17; b = "".intern(); number = 16; continue q;
				case 16: s[p] = b; s = g; p = 18; b = "".intern(); number = 17; continue q;
				case 17: s[p] = b; s = g; p = 19; b = "".intern(); number = 18; continue q;
				case 18: s[p] = b; s = g; p = 20; b = "".intern(); number = 19; continue q;
				case 19: s[p] = b; s = g; p = 21; b = "".intern(); number = 20; continue q;
				case 20: s[p] = b; strings = g; break q;
				default: s[p] = b; s = g; p = 1; b = "".intern(); number = 0; continue q;
				}
			}
		}
	}

}
