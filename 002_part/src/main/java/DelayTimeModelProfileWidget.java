/*
 * Builds a split pane that lets a user pick ranges on a main chart and compare them with up to
 * four model charts. The left side holds the chart-count selector, overlay checkbox, scale and
 * value controls, profile radios and the main chart; the right side holds a ChartGridPanel of
 * model charts. Each settled pick from the AnglePicker is written into the next visible model
 * series in turn, and then the main chart is rebuilt. refreshChart redraws the main chart from
 * scratch from the radio state, the selected profile name and the visible model count. All labels
 * come from a static string table built once when the class loads, before any instance field
 * initializer reads it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class DelayTimeModelProfileWidget extends JSplitPane
		implements ValueListener, ActionListener, ItemListener, DisplayOptions {

	// components on form
	protected JRadioButton defaultRadio = new JRadioButton(strings[6]);
	/**
	 * defaultRadio and customRadio share radioGroup, so only one profile source is selected at a
	 * time and refreshChart adds at most one profile's pair of series.
	 */
	protected JRadioButton customRadio = new JRadioButton(strings[4]);
	protected ButtonGroup radioGroup = new ButtonGroup();
	protected SelectorCombo profileSelector = new SelectorCombo();
	protected JButton refreshButton, resetButton;
	protected ChartPanel2 chartPanel;

	
	// model data
	protected ChartGridPanel chartModel; // all models
	/**
	 * The picker is attached to the main chart in the constructor; its minX, maxX, minY and maxY
	 * bounds are what addSeriesFromSettings writes into a model series.
	 */
	protected AnglePicker profileSettings = new AnglePicker(); // current picks
	protected JRadioButton linearScaleRadio = new JRadioButton(strings[3]), logScaleRadio = new JRadioButton(strings[7]);
	protected ButtonGroup scaleGroup = new ButtonGroup();
	protected JTextField valueField = new JTextField(strings[2]);

	/**
	 * maxCharts sets both the number of count choices and the size of the ChartGridPanel;
	 * pendingIndex is the model series that receives the next pick, cycling through the visible
	 * series.
	 */
	protected int maxCharts = 4, pendingIndex = 0;
	protected JComboBox<String> countSelector = new JComboBox<String>();
	protected JCheckBox overlayCheckBox = new JCheckBox(strings[5]);
	
	
	@Override
	public String getTitle()
	{
		return strings[1];
	}

	@Override
	public String getHelpText()
	{
		return 
				strings[15];
	}

	@Override
	public String getCategory()
	{
		return strings[0];
	}

	@Override
	public boolean isSupported()
	{
		return true;
	}
	

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// initialization
	
	
	/**
	 * Constructor.
	 */
	public DelayTimeModelProfileWidget()
	{
		super(JSplitPane.HORIZONTAL_SPLIT);
		
		try
		{
			// create panels on left and right
			setLeftComponent(createLeftPanel());
			// chartModel must exist before setVisibleCount and refreshChart read it, and
			// createLeftPanel must already have built chartPanel and filled countSelector.
			chartModel = new ChartGridPanel(maxCharts);
			setRightComponent(chartModel);
			
			// The selector's default index 2 gives three visible model charts.
			chartModel.setVisibleCount(countSelector.getSelectedIndex() + 1);
			loadProfiles();
			refreshChart();

			// The listener and the chart connection are added only after the first refresh, so the
			// initial setup runs before any picker change reaches onValueChanged.
			profileSettings.liveUpdate = false;
			
			// listen for picker changes
			profileSettings.addListener(this);
			
			// connect the picker to the chart
			chartPanel.getChart().addPicker(profileSettings);

			// start
			chartPanel.getChart().start();
		}
		catch (Exception err)
		{
			// A failure here is only logged, leaving the widget partly built.
			ErrorLog.log(err);
		}
	}


	protected JComponent createLeftPanel()
	{
		try
		{
			// create panel for left, so we can use layout on this
			GridPanel leftPanel = new GridPanel(Orientation.Vertical, 0, null);
			
			// selector for # charts
			for (int i = 1; i <= maxCharts; i++)
			{
				String name = Integer.toString(i) + strings[13];
				countSelector.addItem(name);
				// With limitLoops set, only the first count option is added.
				if (AppConfig.limitLoops) break;
			}
			countSelector.setSelectedIndex(2);
			// The item listener is added after setSelectedIndex, because chartModel is still null
			// here and itemStateChanged would dereference it.
			countSelector.addItemListener(this);
			leftPanel.addRow(countSelector, 0);
			leftPanel.addRow(overlayCheckBox, 0);
			overlayCheckBox.setSelected(true);
			overlayCheckBox.addActionListener(this);
			
			// selector for scale
			FormLayout scaleFormLayout = leftPanel.addForm(3, strings[9], 0);
			int row = 0;
			scaleFormLayout.addRow(row++, this.linearScaleRadio, this.logScaleRadio);
			scaleFormLayout.addRow(row++, new JLabel(strings[14]), valueField);
			scaleGroup.add(linearScaleRadio);
			scaleGroup.add(logScaleRadio);
			logScaleRadio.setSelected(true);
			
			// panel for profiles and label to interact with next to it
			GridPanel profileGroup = leftPanel.addGroup(0, strings[10], 0);
			profileGroup.addRow(defaultRadio, 0);
			profileGroup.addRow(customRadio, 0);
			profileGroup.addRow(profileSelector, 0);
			this.refreshButton = profileGroup.addButton(strings[8], this, 0);
			this.resetButton = profileGroup.addButton(strings[11], this, 0);
			profileSelector.setLabel(strings[12]);
			// The selector stays disabled until the custom radio is chosen; actionPerformed
			// switches it on and off.
			profileSelector.setEnabled(false);
			profileSelector.getNotifier().addListener(this);
			radioGroup.add(defaultRadio);
			radioGroup.add(customRadio);
			defaultRadio.setSelected(true);
			// listen for changes on these so we can enable or disable other controls
			defaultRadio.addActionListener(this);
			customRadio.addActionListener(this);

			// pad the ones above out
			LayoutUtil.pad(leftPanel, -2, null, true);
			
			// finally add the chart (so it can be expanded)
			chartPanel = new ChartPanel2(true);
			chartPanel.setOptions(false, false);
			leftPanel.addRow(chartPanel, 10);

			// return
			return leftPanel;
		}
		catch (Exception err)
		{
			ErrorLog.log(err);
			// On failure the left side is set to null and chartPanel may never be created.
			return null;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	/// actions

	
	protected void refreshChart()
	{
		try
		{
			System.out.println(strings[16]);
			
			ChartView chartDelay = chartPanel.getChart();
			// The profile is cleared before every rebuild, so in default mode none is shown; the
			// custom branch sets it again.
			chartPanel.setProfile("");
			chartDelay.clear();
			
			// add default profile
			if (defaultRadio.isSelected())
			{
				MapLayer layer = ChartFactory.createSeries(strings[18]);
				layer.marker = MarkerType.FilledSquare;
				chartDelay.addSeries(layer, -9999);
				layer = ChartFactory.createSeries(strings[17]);
				layer.marker = MarkerType.FilledSquare;
				chartDelay.addSeries(layer, -9999);
			}
			
			// add custom profile
			if (customRadio.isSelected())
			{
				String profileName = profileSelector.getSelectedName();
				chartPanel.setProfile(profileName);
				chartDelay.addSeries(ChartFactory.createSeries(strings[18], profileName), -9999);
				chartDelay.addSeries(ChartFactory.createSeries(strings[17], profileName), -9999);
			}
			
			// add models
			for (int i = 0; i <= countSelector.getSelectedIndex(); i++)
			{
				// The loop bound is inclusive: a selected index of 2 adds series 0, 1 and 2.
				ChartSeries cs = chartModel.series.get(i);
				chartDelay.addSeries(cs, ChartSeries.defaultColor);
				if (AppConfig.limitLoops) break;
			}
			
			// refresh
			chartDelay.getBasemap().setType(BasemapType.Basemap);
			chartDelay.refresh();
		}
		catch (Exception err)
		{
			ErrorLog.log(err);
		}
	}
	
	
	protected void loadProfiles()
	{
		try
		{
			// refresh the list of profiles
			ArrayList<String> names = ChartFactory.getProfileNames();
			// The selector's items are replaced by the current profile names.
			profileSelector.setItems(names);
		}
		catch (Exception err)
		{
			ErrorLog.log(err);
		}
	}

	
	@Override
	public void itemStateChanged(ItemEvent e) {
		try
		{
			// Swing fires this for both the deselected and the selected item, so the reset and
			// redraw run twice per change; both runs read the same current selection.
			if (e.getSource() == countSelector)
			{
				// change series count on left panel
				pendingIndex = 0;
				// pendingIndex goes back to 0 so the next pick lands on the first visible chart.
				chartModel.setVisibleCount(countSelector.getSelectedIndex() + 1);
				refreshChart();
			}
		}
		catch (Exception err)
		{
			ErrorLog.log(err);
		}
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// Every action is marked as user activity before it is dispatched.
			UserActivity.mark();

			// see what was checked or changed
			if (e.getSource() == this.overlayCheckBox)
			{
				// The overlay checkbox turns every model chart on or off at once.
				chartModel.setAllEnabled(overlayCheckBox.isSelected());
			}
			
			else if (e.getSource() == this.refreshButton)
			{
			  // The refresh button only reloads the profile names; it does not redraw the chart
			  // itself.
			  loadProfiles();
			}

			else if (defaultRadio == e.getSource() || customRadio == e.getSource() || resetButton == e.getSource())
			{
				// turn control on or off
				profileSelector.setEnabled(customRadio.isSelected());
				// The reset button shares this branch, so it also re-applies the selector's
				// enabled state and rebuilds the chart.
				refreshChart();
			}
		}
		catch (Exception err)
		{
			ErrorLog.log(err);
		}
	}

	
	protected void addSeriesFromSettings()
	{
		try
		{
			// clamp to a valid index
			if (pendingIndex < 0) pendingIndex = 0;
			
			// which one to impact
			if (pendingIndex > countSelector.getSelectedIndex())
			{
				// An index past the visible charts wraps to the first: with three visible (index
				// 2), picks go to 0, 1, 2, then 0 again.
				pendingIndex = 0;
			}
			
			// we've made a change to the model, so recalc and refresh
			ChartSeries series = chartModel.series.get(pendingIndex);
			double waterDepth = NumberParser.parse(valueField, 100.0, 1.0, 10000.0);
			// The series is recomputed from the picker's bounds, the log-scale choice and the
			// parsed value field.
			series.update(profileSettings.minX, 
					profileSettings.maxX, 
					profileSettings.minY, 
					profileSettings.maxY, 
					logScaleRadio.isSelected(),
					waterDepth);
			// That model's own chart is redrawn first, then the main chart so it shows the updated
			// series.
			chartModel.charts.get(pendingIndex).getChart().refresh();
			
			refreshChart();
			
			// The index advances only after a successful update; if anything above throws, the
			// same series is used for the next pick.
			pendingIndex++;
		}
		catch (Exception err)
		{
			ErrorLog.log(err);
		}
	}
	
	
	public void onValueChanged(Object widget, Object reason)
	{
		try
		{
			// depends on which it is
			if (widget == profileSettings)
			{
				// Picks are skipped while the picker is updating or adjusting, so only settled
				// picks change a model series.
				if (profileSettings.updating) return;
				
				if (profileSettings.adjusting) return;
				
				// adds it to series and updates model
				addSeriesFromSettings();
			}
			
			// depends on which it is
			else if (widget == profileSelector)
			{
				// Choosing another profile name only redraws; loadProfiles is what refreshes the
				// list.
				refreshChart();
			}

		}
		catch (Exception err)
		{
			ErrorLog.log(err);
		}
	}
	
	// resource strings, stored masked and unmasked once on load
	private static final String[] strings;

	static
	{
		String[] masked = new String[] { "1'+2,!.&=<*6%307%'2&8\"1,0",
				"IT>R[oxns~znpqqB|sr\u007ft}", "Cloapf!|jp!*$%\"\"\"",
				"=fj`ha", "4kffif`bLroxns~znpqqB|ss", "Mbqakgdl\u007f,?s9d''d\u007f)`k",
				"-4&(!\"-*5", "9mb`kpbm~Cp\u007fxm`]pkwe]Dloofjf",
				"-kic|j3", ",+%,,#`8l{{zh5l}", "6lqh`wj{Uls\nrnxhLz:q}{qunbh", ",3&,\"'#",
				";ad", "]TIo30. *3mw`uct`zg?{^wmhggh[}jb",
				"DahjaZ|eec}a0o*", ":f`qu[{\u007fgjZusnwjo" };
		// The table has 19 slots, more than there are masked entries; Arrays.fill gives every slot
		// a non-null value first.
		strings = new String[19];
		Arrays.fill(strings, "");
		for (int n = 0; n < masked.length; n++)
		{
			char[] chars = masked[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				// The key depends on the character's position modulo 5, so a character at position
				// 7 uses the key for position 2, which is 79.
				switch (i % 5)
				{
					case 0: mask = 39; break;
					case 1: mask = 61; break;
					case 2: mask = 79; break;
					case 3: mask = 37; break;
					default: mask = 74; break;
				}
				// XOR with the same key is its own inverse, so this one pass recovers each
				// character.
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Each result is interned, so equal labels share one String instance.
			strings[n] = new String(chars).intern();
		}
	}

}
