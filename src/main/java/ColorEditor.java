/*
 * A table cell editor that shows the cell's colour on a button; pressing it opens a colour
 * chooser, keeps the old colour when the dialog is cancelled, and ends editing in either case.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

// Edits a colour cell of a table through a colour chooser
public class ColorEditor extends AbstractCellEditor implements TableCellEditor
{
	protected final JButton button = new JButton();
	protected Color color;

	public ColorEditor()
	{
		button.setBorderPainted(false);
		button.addActionListener(e -> {
			Color c = JColorChooser.showDialog(button, "", color);
			if (c != null)
				color = c;
			fireEditingStopped();
		});
	}

	@Override
	public Object getCellEditorValue()
	{
		return color;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col)
	{
		// Cell values must be Color objects, or this cast fails.
		color = (Color) value;
		button.setBackground(color);
		return button;
	}
}
