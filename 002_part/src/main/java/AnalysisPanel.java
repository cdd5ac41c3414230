/*
 * A Swing side panel for choosing a source table and its y, z and weight columns, plus a
 * threshold, a scale and a fit mode, used to write computed values into float columns of a
 * DataSet. The x selector holds table names; choosing one fills the other three selectors with
 * that table's columns, and any selector change or refresh drops the cached fitter. applyFit
 * lazily rebuilds an ExponentialLayer from the loaded table and writes a fit value and a model
 * value per row. applyWeightedFit averages the loaded table points directly and also writes a
 * weight column, but it relies on dataTable and weightColumn already set by rebuildModel. The
 * enable checkbox and the apply button only notify the selection listeners.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Side panel for weighted fits and scaling of data set columns.
 */
public class AnalysisPanel extends GridPanel
		implements ListSelectionListener, ActionListener, ValueListener, BatchReader {

	// -----------------------------------------------------------------------
	// Notifies listeners when the settings change.

	protected ChangeNotifier selection = new ChangeNotifier();

	/**
	 * Listeners registered here are notified when the enable checkbox toggles, when apply is
	 * pressed, or when applySelection is called.
	 */
	public ChangeNotifier getSelection() {
		return selection;
	}

	// -----------------------------------------------------------------------
	// User controls

	protected JCheckBox    enableCheck    = new JCheckBox(labels[8]);
	/**
	 * Holds a table name rather than a column, because refresh fills it from getTableNames; its
	 * value picks the columns offered by the other three selectors.
	 */
	protected SelectorCombo xSelector     = new SelectorCombo();
	protected JButton       refreshButton = new JButton(labels[12]);
	protected SelectorCombo ySelector     = new SelectorCombo();
	protected SelectorCombo zSelector     = new SelectorCombo();
	protected SelectorCombo colorSelector = new SelectorCombo();
	/**
	 * Its value is baseValue in both apply methods, the number the scaled amplitude is subtracted
	 * from.
	 */
	protected SliderField   thresholdSlider;
	/**
	 * Divisor in the model formula, except in physics mode, where applyFit computes a scale for
	 * each row.
	 */
	protected SliderField   scaleSlider;
	/**
	 * Index 1 selects physics mode and index 2 selects interpreter mode in applyFit;
	 * applyWeightedFit ignores it.
	 */
	protected ChoicePanel   modeSelector;
	protected JButton       applyButton;

	// -----------------------------------------------------------------------
	// Internal state

	protected DataTable dataTable;
	/**
	 * Copied from colorSelector in rebuildModel; applyWeightedFit uses it both to find the table
	 * column and to name the output weight column.
	 */
	protected String weightColumn;
	/**
	 * A null fitter means the model is stale; applyFit rebuilds it on demand.
	 */
	protected ExponentialLayer fitter;

	// -----------------------------------------------------------------------

	/** Wires all UI components and triggers an initial refresh. */
	public AnalysisPanel() {
		super(Orientation.Vertical, 3, null);
		try {
			// Title label
			JLabel titleLabel = new JLabel(labels[13]);
			titleLabel.setBorder(BorderFactory.createRaisedBevelBorder());
			addComponent(titleLabel, 0);
			addGap(12);

			// Enable checkbox
			addComponent(enableCheck, 0);
			enableCheck.addActionListener(this);
			FormLayout form = addForm(0, labels[7], 0);

			int row = 0;
			// X column selector + refresh button
			form.addRow(row++, new JLabel(labels[18]), xSelector);
			form.addRow(row++, new JLabel(" "), refreshButton);
			refreshButton.addActionListener(this);

			// Y, Z, weight color selectors
			form.addRow(row++, new JLabel(labels[15]), ySelector);
			form.addRow(row++, new JLabel(labels[4]),  zSelector);
			form.addRow(row++, new JLabel(labels[11]), colorSelector);
			// Every selector reports to onValueChanged, which invalidates the cached fitter.
			xSelector.getNotifier().addListener(this);
			ySelector.getNotifier().addListener(this);
			zSelector.getNotifier().addListener(this);
			colorSelector.getNotifier().addListener(this);
			ySelector.setValue(labels[15]);
			zSelector.setValue(labels[4]);
			colorSelector.setValue(labels[5]);

			// Threshold and fit mode
			thresholdSlider = new SliderField(this, null, labels[16], 0, 500.0, 0, 4000.0);
			addComponent(thresholdSlider, 0);
			modeSelector = new ChoicePanel(Orientation.Vertical, labels[9], labels[6], labels[14], labels[17]);
			// Index 1 is physics mode, so physics mode is the default.
			modeSelector.setSelectedIndex(1);
			addComponent(modeSelector, 0);
			modeSelector.getDispatcher().addListener(this);

			// Scale and apply button
			scaleSlider = new SliderField(this, null, labels[19], 0, 10000.0, 100.0, 15000.0);
			addComponent(scaleSlider, 0);
			applyButton = addButton(labels[10], this, 0);
			addFiller(10);
			LayoutUtil.apply(this, -2, null, true);
			// Runs last so the selectors exist before refresh fills them with table and column
			// names.
			refresh();
		} catch (Exception e) {
			// On failure the panel keeps whatever components were added before the exception.
			ErrorLog.log(e);
		}
	}

	// -----------------------------------------------------------------------
	// Selection context

	protected DataProcessor getDataSource() {
		return ProjectManager.getInstance().getDataProcessor();
	}

	// -----------------------------------------------------------------------
	// Model fitting

	/**
	 * Applies the active exponential fit to all rows in the data set,
	 * writing results into dedicated analysis columns.
	 */
	public void applyFit(DataSet dataSet, String scaleColumn) {
		int flags = Flags2.flag;

		try {
			// A disabled panel returns before touching the data set, so existing output columns
			// keep their values; applyWeightedFit resets them first.
			if (enableCheck.isSelected() == false) {
				return;
			}
			if (dataSet == null) return;
			if (fitter == null) rebuildModel();
			// Still null when no table was loaded, the table has no rows, or the rebuild failed;
			// nothing is written in that case.
			if (fitter == null) return;

			ScaleModel fitModel = AppContext.getInstance().getModelManager().getActiveModel();
			// Physics mode needs both mode index 1 and an active model with points; otherwise the
			// scale slider is used.
			boolean physicsMode = modeSelector.getSelectedIndex() == 1 &&
				fitModel != null && fitModel.getPointCount() > 0;
			boolean interpreterMode = modeSelector.getSelectedIndex() == 2;

			Chart presentation = dataSet.getChart();
			presentation.clear();
			presentation.addSeries(
				scaleColumn, Color.black, 3, MarkerType.FilledSquare);

			int valueCol = dataSet.getColumns().addColumn(
				labels[3], scaleColumn, ColumnType.Float);
			int fitCol = dataSet.getColumns().addColumn(
				labels[3], labels[2], ColumnType.Float);

			// Fills every row with the -9999 sentinel first, so rows stay marked if the x/y column
			// checks below return early.
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				dataSet.getRow(i).getValues().set(
					valueCol, -9999.0F);
				dataSet.getRow(i).getValues().set(
					fitCol, -9999.0F);
				if (flags != 0) break;
			}
			dataTable.findColumn("");
			dataTable.findColumn("");
			dataTable.findColumn("");
			// Both source columns must exist in the labels[3] group, or the rows keep the
			// sentinel.
			if (
					dataSet.getColumns().hasColumn(labels[3], labels[0]) == false) return;
			if (
					dataSet.getColumns().hasColumn(labels[3], labels[1]) == false) return;
			int colX = dataSet.getColumns().getColumnIndex(labels[3], labels[0]);
			int colY = dataSet.getColumns().getColumnIndex(labels[3], labels[1]);
			double baseValue = thresholdSlider.getValue();
			double scale = scaleSlider.getValue();

			for (int i = 0; i < dataSet.getRowCount(); i++) {
				DataRow dr = dataSet.getRow(i).getValues();
				double x = dr.getDouble(colX);
				double y = dr.getDouble(colY);
				// In physics mode the slider scale is replaced for each row by the model's value
				// at (x, y, baseValue).
				if (physicsMode) {
					scale = fitModel.evaluate(x,
						y, baseValue);
				}
				double amplitude = fitter.evaluate(x, y);
				// Example: baseValue 500, amplitude 0.25, scale 100 gives 500 - 2000*0.25/100 =
				// 495. A scale of 0 gives an infinite or NaN value rather than an exception.
				double modelValue = baseValue - 2000 * amplitude / scale;
				if (interpreterMode) {
					// Interpreter mode adds the amplitude to baseValue and ignores the scale.
					modelValue = baseValue + amplitude;
				}
				dr.set(fitCol, amplitude);
				dr.set(valueCol, modelValue);
				if (flags != 0) break;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * Applies an inverse-distance weighted average of the loaded table
	 * points to all rows, blending neighbouring sample values.
	 */
	public void applyWeightedFit(DataSet dataSet, String scaleColumn) {
		int flags = Flags2.flag;

		try {
			if (dataSet == null) return;

			// clear previous presentation
			Chart presentation = dataSet.getChart();
			presentation.clear();
			presentation.addSeries(
				scaleColumn, Color.black, 3, MarkerType.FilledSquare);
			int valueCol = dataSet.getColumns().addColumn(
				labels[3], scaleColumn, ColumnType.Float);
			int fitCol = dataSet.getColumns().addColumn(
				labels[3], labels[2], ColumnType.Float);
			int weightCol = dataSet.getColumns().addColumn(
				labels[3], weightColumn, ColumnType.Float);

			for (int i = 0; i < dataSet.getRowCount(); i++) {
				dataSet.getRow(i).getValues().set(
					valueCol, -9999.0F);
				dataSet.getRow(i).getValues().set(
					fitCol, -9999.0F);
				dataSet.getRow(i).getValues().set(
					weightCol, -9999.0F);
				if (flags != 0) break;
			}
			if (enableCheck.isSelected() == false) {
				return;
			}
			// dataTable is set only by rebuildModel; this method never rebuilds, so rebuildModel
			// or applyFit must have run first.
			if (dataTable == null) {
				return;
			}
			if (dataTable.getRowCount() < 1) {
				return;
			}

			// load interpolation points
			int txCol = dataTable.findColumn("");
			int tyCol = dataTable.findColumn("");
			int tzCol = dataTable.findColumn("");
			int twCol = dataTable.findColumn(weightColumn);
			if (
					dataSet.getColumns().hasColumn(labels[3], labels[0]) == false) return;
			if (
					dataSet.getColumns().hasColumn(labels[3], labels[1]) == false) return;
			int colX = dataSet.getColumns().getColumnIndex(labels[3], labels[0]);
			int colY = dataSet.getColumns().getColumnIndex(labels[3], labels[1]);
			double baseValue = thresholdSlider.getValue();
			double scale = scaleSlider.getValue();

			for (int i = 0; i < dataSet.getRowCount(); i++) {
				DataRow dr = dataSet.getRow(i).getValues();
				double x = dr.getDouble(colX);
				double y = dr.getDouble(colY);
				double wWeight = (double)0;
				double amplitude = (double)0;
				// Starting slightly above zero keeps the divisions below defined without
				// noticeably changing the averages.
				double weightNorm = 1.0E-60;

				for (int t = 0; t < dataTable.getRowCount(); t++) {
					double dx = x - dataTable.getValue(t, txCol);
					double dy = y - dataTable.getValue(t, tyCol);
					double z = (double)dataTable.getValue(t, tzCol);
					double w = (double)dataTable.getValue(t, twCol);
					// The weight is (1/(1+d²))², which is at most 1 at a sample point. Example:
					// dx=1, dy=2 gives d²=5, so 1/6 squared, about 0.028.
					double dist = 1.0d / (1.0d + dx * dx + dy * dy);
					dist *= dist;
					wWeight += w * dist;
					amplitude += z * dist;
					weightNorm += dist;
					if (flags != 0) break;
				}
				// Dividing by the summed weights turns both sums into weighted averages of the
				// table's w and z values.
				wWeight /= weightNorm;
				amplitude /= weightNorm;
				// Uses the same formula as applyFit, with the slider scale always applied.
				double modelValue = baseValue - 2000 * amplitude / scale;
				dr.set(weightCol, wWeight);
				dr.set(fitCol, amplitude);
				dr.set(valueCol, modelValue);
				if (flags != 0) break;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/** Rebuilds the exponential model from the current x/y/z/weight selectors. */
	protected void rebuildModel() {
		int flags = Flags2.flag;

		try {
			// clear current model
			fitter = null;
			dataTable = null;

			// enumerate interpolation data
			String xColumn = xSelector.getValue();
			String yColumn = ySelector.getValue();
			String zColumn = zSelector.getValue();
			weightColumn = colorSelector.getValue();
			// The first argument is the xSelector value, which is a table name.
			dataTable = GridInterpolator.loadTable(xColumn, yColumn, zColumn, weightColumn);
			if (dataTable == null) {
				return;
			}
			int rowCount = dataTable.getRowCount();
			if (rowCount < 1) {
				return;
			}
			int txCol = dataTable.findColumn("");
			int tyCol = dataTable.findColumn("");
			int tzCol = dataTable.findColumn("");

			// build interpolation model
			double[] x = new double[rowCount];
			double[] y = new double[rowCount];
			double[] z = new double[rowCount];

			for (int i = 0; i < rowCount; i++) {
				x[i] = (double)dataTable.getValue(i, txCol);
				y[i] = (double)dataTable.getValue(i, tyCol);
				z[i] = (double)dataTable.getValue(i, tzCol);
				if (flags != 0) break;
			}
			fitter = new ExponentialLayer();
			fitter.setPoints(x, y, z);
			double radius = 200;
			// The fit radius is 200, or 500 when the application asks for a wide radius.
			if (AppContext.getInstance().useWideRadius()) radius = 500;
			// Weighted mode is set before fit so the fit uses it.
			fitter.weighted = true;
			fitter.fit(2000, radius, true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/** Refreshes column selectors from the active data source. */
	public void refresh() {
		try {
			// load selectable columns
			fitter = null;
			ArrayList itemNames = getDataSource().getTableNames();
			xSelector.setItems(itemNames);
			populateSelectors();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void populateSelectors() {
		try {
			// With no table selected, the column selectors keep their previous items.
			String csType = xSelector.getValue();
			if (csType == null) return;
			if (csType.length() < 1) {
				return;
			}

			// load selectable columns
			ArrayList itemNames = getDataSource().getColumnNames(csType);
			// y, z and weight all choose from the same column list of the selected table.
			ySelector.setItems(itemNames);
			zSelector.setItems(itemNames);
			colorSelector.setItems(itemNames);
			fitter = null;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * The provider argument is not used; the call just forwards a notification.
	 */
	public void applySelection(Object provider) {
		try {
			selection.notifyListeners(this, null);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
	}

	/**
	 * The refresh button reloads tables and columns; the enable checkbox and the apply button
	 * notify listeners; other sources are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == refreshButton) {
				refresh();
				return;
			}

			if (e.getSource() == enableCheck) {
				selection.notifyListeners(this, null);
				return;
			}

			if (e.getSource() != applyButton) return;
			selection.notifyListeners(this, null);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	/**
	 * A change of table reloads the column lists, and a change to any of the four selectors
	 * invalidates the fitter so the next applyFit rebuilds it.
	 */
	public void onValueChanged(Object sel, Object provider) {
		try {
			if (sel == xSelector) {
				populateSelectors();
				fitter = null;
				return;
			}
			if (sel == ySelector) {
				fitter = null;
				return;
			}
			if (sel == zSelector) {
				fitter = null;
				return;
			}
			if (sel == colorSelector) {
				fitter = null;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// -----------------------------------------------------------------------

	private static final String[] labels;
	static {
		// Text used by index throughout: 3 is the column group, 0 and 1 are the x and y source
		// columns, and 2 is the fit output column; the other entries are UI captions.
		String[] s = new String[20];
		int i = 0;
		s[i++] = "".intern();  // 0
		s[i++] = "".intern();  // 1
		s[i++] = "".intern();  // 2
		s[i++] = "".intern();  // 3
		s[i++] = "".intern();  // 4
		s[i++] = "".intern();  // 5
		s[i++] = "".intern();  // 6
		s[i++] = "".intern();  // 7
		s[i++] = "".intern();  // 8
		s[i++] = "".intern();  // 9
		s[i++] = "".intern();  // 10
		s[i++] = "".intern();  // 11
		s[i++] = "".intern();  // 12
		s[i++] = "".intern();  // 13
		s[i++] = "".intern();  // 14
		s[i++] = "".intern();  // 15
		s[i++] = "".intern();  // 16
		s[i++] = "".intern();  // 17
		s[i++] = "".intern();  // 18
		s[i++] = "".intern();  // 19
		labels = s;
	}
}
