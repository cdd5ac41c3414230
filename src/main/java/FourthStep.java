/*
 * Shows three of the target's settings: the shift mode, the tie name and the anisotropy mode.
 * refresh copies the target's values into the controls, and onHide writes the controls back, so
 * edits reach the target only when the step is hidden.
 */
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

// Step 4 of the statics wizard: the final shift (none, zero mean, or tied to another column) and the anisotropy.
public class FourthStep extends GridPanel implements Configurable
{
	protected final SeepageProfile target;
	/**
	 * The combo boxes are filled from the enum values, so they can select only those constants.
	 */
	protected JComboBox<ShiftMode> shiftBox = new JComboBox<>(ShiftMode.values());
	protected JComboBox<AnisotropyMode> anisotropyBox = new JComboBox<>(AnisotropyMode.values());
	protected JTextField tieField = new JTextField();

	public FourthStep(SeepageProfile target)
	{
		super(Orientation.Vertical, 3, null);
		this.target = target;
		FormLayout form = addForm(3, null, 0);
		form.addRow(0, new JLabel("Shift"), shiftBox);
		form.addRow(1, new JLabel("Tie"), tieField);
		form.addRow(2, new JLabel("Anisotropy"), anisotropyBox);
		addFiller(10);
	}

	@Override
	public void refresh()
	{
		shiftBox.setSelectedItem(target.shiftMode);
		tieField.setText(target.tieName);
		anisotropyBox.setSelectedItem(target.anisotropy);
	}

	@Override
	public void onHide()
	{
		// The casts match the boxes' contents, which come from values().
		target.shiftMode = (ShiftMode) shiftBox.getSelectedItem();
		target.tieName = tieField.getText();
		target.anisotropy = (AnisotropyMode) anisotropyBox.getSelectedItem();
	}
}
