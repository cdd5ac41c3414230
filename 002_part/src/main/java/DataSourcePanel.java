/*
 * Builds a panel that lets the user choose where a chart's feature comes from and redraws a
 * ChartPanel2 to match. The source combo picks one of four modes, and the value combo and text
 * field supply the index or number that modes 1 to 3 need. refreshValues fills the value combo
 * from the active series. Every control leads to applySelection, which reads the active series
 * from AppContext, picks one feature, adds the optional overlays and commits the chart.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DataSourcePanel extends GridPanel implements ActionListener, ItemListener {

	/**
	 * The chart that applySelection draws into; it is created last in the constructor, so it is
	 * null until construction finishes.
	 */
	public ChartPanel2 mainPanel;
	public JComboBox<String> sourceCombo;
	public JComboBox<String> valueCombo;
	public JTextField valueField;
	
	final MapWindow owner;
		
	private static final String strings[] = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Strings are stored XOR-masked with a five-value rolling key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0: mask = 92; break;
				case 1: mask = 14; break;
				case 2: mask = 23; break;
				case 3: mask = 86; break;
				default: mask = 71; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}

	public JButton applyButton;
	/**
	 * When true, itemStateChanged returns at once, but actionPerformed does not check it, so
	 * button, checkbox and text field actions still redraw.
	 */
	public boolean ignoreEvents = false;
	
	public DataSourcePanel(MapWindow parent, boolean dialogMode) {
		super(Orientation.Vertical, 0, null);
		this.owner = parent;
		try {
			
			sourceCombo = new JComboBox<>();
			valueCombo = new JComboBox<>();
			valueField = new JTextField("");

			GridPanel topPanel = addSubPanel(0, null, 0);
			topPanel.addComponent(sourceCombo, 0);
			topPanel.addComponent(new JLabel(strings[4]), 0);
			topPanel.addComponent(valueCombo, 2);
			topPanel.addComponent(new JLabel(strings[7]), 0);
			topPanel.addComponent(valueField, 2);
		
			// Item order fixes the index meaning used in applySelection and itemStateChanged: 0 is
			// the default feature, 1 a slice, 2 a layer and 3 a typed value.
			sourceCombo.addItem(strings[3]);
			sourceCombo.addItem(strings[6]);
			sourceCombo.addItem(strings[2]);
			sourceCombo.addItem(strings[8]);
			sourceCombo.setSelectedIndex(0);
			// Listeners are attached after setSelectedIndex(0), so the initial selection does not
			// call applySelection before mainPanel exists.
			sourceCombo.addItemListener(this);
			valueCombo.addItemListener(this);
			valueField.addActionListener(this);
			
			// Only the typed-value mode reads valueField, and only the slice and layer modes read
			// valueCombo; itemStateChanged repeats this rule, so both copies must change together.
			valueField.setEnabled(sourceCombo.getSelectedIndex() == 3);
			valueCombo.setEnabled(
				sourceCombo.getSelectedIndex() == 1 || 
				sourceCombo.getSelectedIndex() == 2);
			
			GridPanel panel = addSubPanel(0, null, 0);
			
			// gridCheck and overlayCheck are declared further down, but field initializers run
			// before the constructor body, so they already exist here.
			panel.addComponent(gridCheck, 0);
			gridCheck.addActionListener(this);
			
			panel.addComponent(overlayCheck, 0);
			overlayCheck.addActionListener(this);
						
			applyButton = panel.addButton(strings[5], this, 0);
			
			panel.addGap(10);
			
			LayoutUtil.constrain(topPanel, -2, null, true);
			LayoutUtil.constrain(panel, -2, null, true);
			
			mainPanel = new ChartPanel2(true);
			mainPanel.setControlsVisible(true, true);
			mainPanel.setLabelsVisible(true, true);
			addComponent(mainPanel, 10);
			
		} catch (Exception e) { ErrorLog.report(e); }
	}

	/**
	 * Fills valueCombo with start + k * step for each index, so an entry's position equals the
	 * slice or layer index that applySelection passes on; with start 0.5 and step 0.25 the first
	 * entries are 0.5, 0.75 and 1.0.
	 */
	public void refreshValues() {
		int ttt = MapWindow.loopFlag;
		try {
			DataSeries2 series = AppContext.current().getActiveSeries();
			// Items are cleared before the null check, so a missing series leaves the combo empty;
			// removing and adding items fires item events into itemStateChanged unless
			// ignoreEvents is set.
			valueCombo.removeAllItems();
			if (series == null) return;
			for (int k = 0; k < series.getCount(); k++) {
				double dv = series.getStart() + k * series.getStep();
				valueCombo.addItem(Double.toString(dv));
				if (ttt != 0) break;
			}
			valueCombo.setSelectedIndex(0);
		} catch (Exception e) { ErrorLog.report(e); }
	}
	
	public JCheckBox overlayCheck = new JCheckBox(strings[10]);
	public JCheckBox gridCheck = new JCheckBox(strings[9]);
	
	// Draw the chart
	public void applySelection() {
		try {
			// beginUpdate and endUpdate bracket the chart changes, and the early return for a
			// missing series still calls endUpdate.
			DataSeries2 series = AppContext.current().getActiveSeries();
			ChartView sis = mainPanel.getChart();
			sis.beginUpdate();
			
			// No data, empty graph
			if (series == null) {
				sis.endUpdate();
				return;
			}
			
			Feature feature = null;
			
			// Pick the feature according to the selected source
			if (sourceCombo.getSelectedIndex() == 0) feature = series.getDefaultFeature();
			if (sourceCombo.getSelectedIndex() == 1) feature = series.getSliceFeature(valueCombo.getSelectedIndex());
			if (sourceCombo.getSelectedIndex() == 2) feature = series.getLayerFeature(valueCombo.getSelectedIndex());
			// Mode 3 parses the text field through NumberParser with the arguments 0.0, 0.0 and
			// 100000.0 and narrows the result to float for the lookup.
			if (sourceCombo.getSelectedIndex() == 3) feature = series.getFeatureForValue((float)NumberParser.parse(valueField, 0.0, 0.0, 100000.0));
	
			// Add the feature
			if (feature != null) { feature.highlighted = true; sis.addFeature(feature, 0); }
			
			if (overlayCheck.isSelected()) {
				// Each overlay has its own try, so a failure creating one still lets the other
				// overlay, the basemap setting and endUpdate run.
				try { sis.addFeature(ChartFactory.createOverlay(strings[0]), 0); } catch (Exception e) { e.printStackTrace(); }
			}
			
			if (gridCheck.isSelected()) {
				try { sis.addFeature(ChartFactory.createOverlay(strings[1]), 0); } catch (Exception e) { e.printStackTrace(); }
			}
			
			sis.getSettings().setOverlay(SupportedOverlay.Basemap);
			
			sis.endUpdate();
			
		} catch (Exception e) { ErrorLog.report(e); } 
	}
	
	@Override
	public void itemStateChanged(ItemEvent ie) {
		try {
			// JComboBox sends a DESELECTED and a SELECTED event for one change, so applySelection
			// can run twice per selection change.
			if (ignoreEvents) return;
			
			valueField.setEnabled(sourceCombo.getSelectedIndex() == 3);
			valueCombo.setEnabled(
					sourceCombo.getSelectedIndex() == 1 || 
					sourceCombo.getSelectedIndex() == 2);

			if (ie.getSource() == sourceCombo) applySelection();
			if (ie.getSource() == valueCombo) applySelection();
						
		} catch (Exception e) { ErrorLog.report(e); }
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		try {
			// Shared by the Enter key in valueField, both checkboxes and the apply button; each of
			// them redraws the chart.
			applySelection();
		} catch (Exception e) { ErrorLog.report(e); }
	}
	
	
}
