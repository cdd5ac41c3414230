/*
 * Edits, for one layer, the position and value type of its X and Y header fields stored in
 * host.fileTypes. reload copies each stored 0-based recordNumber into a text box as a 1-based
 * position and selects the stored type. isReady checks both rows and names the first bad one in
 * red. refreshAll writes the boxes back, subtracting 1 from each position.
 */
import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

// Import wizard step: where a layer's X and Y positions sit in the trace header (1-based byte, type).
public class ImportStepG extends GridPanel implements Configurable
{
	protected DocumentHost host;
	protected String layerName;
	protected JTextField[] positionFields = { new JTextField(), new JTextField() };
	/**
	 * Index 0 is X and index 1 is Y, the same as in positionFields.
	 */
	protected JComboBox<ColumnType> typeCombos[] = new JComboBox[2];
	protected JLabel statusLabel = new JLabel(" ");

	public ImportStepG(String layerName, DocumentHost host)
	{
		super(Orientation.Vertical, 3, null);
		this.host = host;
		this.layerName = layerName;
		FormLayout form = addForm(0, layerName, 0);
		for (int i = 0; i < 2; i++)
		{
			typeCombos[i] = new JComboBox<ColumnType>(new ColumnType[] { ColumnType.Short, ColumnType.Int, ColumnType.Float, ColumnType.FloatIBM });
			form.addRow(i, new JLabel(i == 0 ? "X" : "Y"), positionFields[i], typeCombos[i]);
		}
		addItem(statusLabel, 0);
		addGlue(10);
	}

	/**
	 * The layer's "X" or "Y" setting is looked up again on every call rather than kept.
	 */
	protected UnitSettings field(int i)
	{
		return host.fileTypes.lookup(layerName, i == 0 ? "X" : "Y");
	}

	@Override
	public void reload()
	{
		for (int i = 0; i < 2; i++)
		{
			positionFields[i].setText(Integer.toString(field(i).recordNumber + 1));
			typeCombos[i].setSelectedItem(field(i).dataType);
		}
		// Runs the check so statusLabel matches the values just loaded.
		isReady();
	}

	// each position is a whole number and the field fits in the 240-byte trace header
	@Override
	public boolean isReady()
	{
		for (int i = 0; i < 2; i++)
		{
			try
			{
				// A Short takes 2 bytes and every other type 4. For example, an Int at position
				// 237 ends at byte 240 and passes, while one at 238 ends at 241 and fails.
				int size = typeCombos[i].getSelectedItem() == ColumnType.Short ? 2 : 4;
				int position = Integer.parseInt(positionFields[i].getText().trim());
				if (position >= 1 && position + size - 1 <= 240) continue;
			}
			catch (Exception e)
			{
			}
			// Text that fails to parse ends here too, the same as a position out of range.
			statusLabel.setForeground(Color.red);
			statusLabel.setText(i == 0 ? "X" : "Y");
			return false;
		}
		statusLabel.setText(" ");
		return true;
	}

	@Override
	public void refreshAll()
	{
		for (int i = 0; i < 2; i++)
		{
			// The text is parsed without a check here, so non-numeric input throws
			// NumberFormatException. Call this only after isReady has returned true.
			field(i).recordNumber = Integer.parseInt(positionFields[i].getText().trim()) - 1;
			field(i).dataType = (ColumnType) typeCombos[i].getSelectedItem();
		}
	}
}
