import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

// Shows a colour cell of a table as a filled swatch, framed when bordered
public class ColorRenderer2 extends JLabel implements TableCellRenderer
{
	public ColorRenderer2(boolean bordered)
	{
		// JLabel is not opaque by default, so without this the background swatch would not paint.
		setOpaque(true);
		if (bordered)
			setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, Color.WHITE));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
	{
		setBackground((Color) value);
		return this;
	}
}
