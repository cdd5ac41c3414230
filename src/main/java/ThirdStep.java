/*
 * Shows a SeepageProfile's reference type, reference value and threshold, its densityScale field
 * as the velocity, and its velocityTable in a table. refresh fills the fields from the profile,
 * and onHide writes them back.
 */
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

// Step 3 of the statics wizard: the reference level and the replacement velocity.
public class ThirdStep extends GridPanel implements Configurable
{
	protected final SeepageProfile target;
	protected JComboBox<ReferenceType> typeBox = new JComboBox<>(ReferenceType.values());
	protected JTextField valueField = new JTextField(), thresholdField = new JTextField(), velocityField = new JTextField();

	public ThirdStep(SeepageProfile target)
	{
		super(Orientation.Vertical, 3, null);
		this.target = target;
		FormLayout form = addForm(3, null, 0);
		form.addRow(0, new JLabel("Reference"), typeBox);
		form.addRow(1, new JLabel("Value"), valueField);
		form.addRow(2, new JLabel("Threshold"), thresholdField);
		form.addRow(3, new JLabel("Velocity"), velocityField);
		// The table is built once, over the profile's velocityTable, and is not rebuilt in
		// refresh.
		addItem(new JScrollPane(new JTable(new RowTableModel(target.velocityTable))), 10);
	}

	@Override
	public void refresh()
	{
		typeBox.setSelectedItem(target.referenceType);
		// One field stands for either fixedDepthRef or fixedElevationRef, chosen by the reference
		// type.
		valueField.setText(Double.toString(target.referenceType == ReferenceType.FixedDepth ? target.fixedDepthRef : target.fixedElevationRef));
		thresholdField.setText(Double.toString(target.depthThreshold));
		velocityField.setText(Double.toString(target.densityScale));
	}

	@Override
	public void onHide()
	{
		// The type is stored first, so the value below goes to the reference of the type selected
		// now, even if it was changed since refresh.
		target.referenceType = (ReferenceType) typeBox.getSelectedItem();
		double value = NumberParser.parse(valueField, 0.0, -1e6, 1e6);
		if (target.referenceType == ReferenceType.FixedDepth) target.fixedDepthRef = value; else target.fixedElevationRef = value;
		target.depthThreshold = NumberParser.parse(thresholdField, 0.0, 0.0, 1e6);
		target.densityScale = NumberParser.parse(velocityField, 1000.0, 1.0, 1e5);
	}
}
