/*
 * Wizard page that edits a SeepageProfile's datum settings: refresh copies the profile's fields
 * into the controls, and onHide writes them back. One value field and one limit and offset pair
 * serve several profile fields, chosen by the selected level type. A table below shows the
 * profile's elevation table.
 */
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

// Step 2 of the statics wizard: the datum level (fixed elevation or depth, a layer's base, or the smoothed surface).
public class SecondStep extends GridPanel implements Configurable
{
	protected final SeepageProfile target;
	protected JComboBox<LevelType> typeBox = new JComboBox<>(LevelType.values());
	protected JTextField valueField = new JTextField(), layerField = new JTextField(), limitField = new JTextField(), offsetField = new JTextField();
	protected JCheckBox offsetCheck = new JCheckBox("Offset");

	public SecondStep(SeepageProfile target)
	{
		super(Orientation.Vertical, 3, null);
		this.target = target;
		FormLayout form = addForm(3, null, 0);
		form.addRow(0, new JLabel("Level"), typeBox);
		form.addRow(1, new JLabel("Value"), valueField);
		form.addRow(2, new JLabel("Layer"), layerField);
		form.addRow(3, offsetCheck, new JLabel());
		form.addRow(4, new JLabel("Limit"), limitField);
		form.addRow(5, new JLabel("Offset"), offsetField);
		addItem(new JScrollPane(new JTable(new RowTableModel(target.elevationTable))), 10);
	}

	@Override
	public void refresh()
	{
		LevelType t = target.levelType;
		typeBox.setSelectedItem(t);
		// Fixed depth shows fixedDepth, and every other level type shows fixedElevation.
		valueField.setText(Double.toString(t == LevelType.FixedDepth ? target.fixedDepth : target.fixedElevation));
		layerField.setText(Integer.toString(target.layerIndex));
		offsetCheck.setSelected(target.useOffset);
		limitField.setText(Double.toString(t == LevelType.Surface ? target.surfaceLimit : target.upperLimit));
		offsetField.setText(Double.toString(t == LevelType.Surface ? target.surfaceOffset : target.depthOffset));
	}

	@Override
	public void onHide()
	{
		LevelType t = (LevelType) typeBox.getSelectedItem();
		target.levelType = t;
		// Parses each field against a default and a range: value and offset within plus or minus
		// 1e6 with default 0, and limit from 1 to 1e6 with default 2000.
		double value = NumberParser.parse(valueField, 0.0, -1e6, 1e6), limit = NumberParser.parse(limitField, 2000.0, 1.0, 1e6), offset = NumberParser.parse(offsetField, 0.0, -1e6, 1e6);
		if (t == LevelType.FixedDepth) target.fixedDepth = value; else target.fixedElevation = value;
		// Bounds the layer index by the profile's layer count; with no layers the upper bound is
		// held at 0 rather than -1.
		target.layerIndex = NumberParser.parse(layerField, 0, 0, Math.max(0, target.getProfile().getLayerCount() - 1));
		target.useOffset = offsetCheck.isSelected();
		// Surface writes surfaceLimit and surfaceOffset, other types write upperLimit and
		// depthOffset, and the other pair is left untouched.
		if (t == LevelType.Surface) { target.surfaceLimit = limit; target.surfaceOffset = offset; }
		else { target.upperLimit = limit; target.depthOffset = offset; }
	}
}
