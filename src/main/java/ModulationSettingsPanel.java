/*
 * Edits the import source's name, sample format, reversed polarity and scale in four form rows,
 * with a status line below them. reload copies the DocumentHost fields into the controls, isReady
 * checks the scale and shows a red hint when it fails, and refreshAll writes the controls back to
 * the host. refreshAll parses the scale again, so it should follow a successful isReady, or the
 * parse throws.
 */
import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

// Import wizard step: the source's name, sample format, polarity and amplitude scale.
public class ModulationSettingsPanel extends GridPanel implements Configurable
{
	protected DocumentHost host;
	protected JTextField nameField = new JTextField();
	protected JComboBox<String> formatCombo = new JComboBox<String>();
	protected JCheckBox reversedBox = new JCheckBox();
	protected JTextField scaleField = new JTextField();
	protected JLabel statusLabel = new JLabel(" ");

	public ModulationSettingsPanel(DocumentHost host)
	{
		super(Orientation.Vertical, 3, null);
		this.host = host;
		// Starts at 1, so the first SampleFormat constant is never offered.
		for (int i = 1; i < SampleFormat.values().length; i++) formatCombo.addItem(SampleFormat.values()[i].getLabel());
		FormLayout form = addForm(0, null, 0);
		form.addRow(0, new JLabel("Name"), nameField);
		form.addRow(1, new JLabel("Format"), formatCombo);
		form.addRow(2, new JLabel("Reversed"), reversedBox);
		form.addRow(3, new JLabel("Scale"), scaleField);
		addItem(statusLabel, 0);
		addGlue(10);
	}

	@Override
	public void reload()
	{
		nameField.setText(host.sourceName);
		// A null format leaves the combo's current choice.
		if (host.sourceFormat != null) formatCombo.setSelectedItem(host.sourceFormat);
		reversedBox.setSelected(host.reversed);
		scaleField.setText(Float.toString(host.scale));
	}

	// the scale is a positive number
	@Override
	public boolean isReady()
	{
		try
		{
			// Text that doesn't parse lands in the catch and is treated like a non-positive value.
			if (Float.parseFloat(scaleField.getText().trim()) > 0)
			{
				statusLabel.setText(" ");
				return true;
			}
		}
		catch (Exception e)
		{
		}
		statusLabel.setForeground(Color.red);
		statusLabel.setText("Scale > 0");
		return false;
	}

	@Override
	public void refreshAll()
	{
		host.sourceName = nameField.getText().trim();
		// Stores the label text, since the combo holds labels rather than enum constants.
		host.sourceFormat = (String) formatCombo.getSelectedItem();
		host.reversed = reversedBox.isSelected();
		host.scale = Float.parseFloat(scaleField.getText().trim());
	}
}
