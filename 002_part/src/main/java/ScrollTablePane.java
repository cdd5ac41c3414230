/*
 * Wraps a JTable in a scroll pane whose scroll bars are always shown, with automatic column
 * resizing turned off. getTable exposes the table, and setColumnWidth fixes the width of a single
 * column.
 */
import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ScrollTablePane 
	extends JScrollPane {

	// --------------------------------------------------------
	// Constructors
	// --------------------------------------------------------


	public ScrollTablePane() {
		try {
			table.setGridColor(Color.LIGHT_GRAY);
			table.setShowGrid(true);
			// With auto-resize off, columns keep the widths they are given, and the horizontal
			// scroll bar handles any overflow instead of squeezing the columns.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_ALWAYS);
			// embed the table in a scroll pane
			setViewportView(table);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}


	// --------------------------------------------------------
	// Properties
	// --------------------------------------------------------

	public JTable getTable() {
		return table;
	}


	// --------------------------------------------------------
	// Public methods
	// --------------------------------------------------------

	public void setColumnWidth(int index, int width) {
		try {
			TableColumnModel model = table.getColumnModel();
			try {
				if (index < 0 || index >= model.getColumnCount()) {
					return;
				}
			}
			catch (Exception error) {
				throw error;
			}
			TableColumn column = model.getColumn(index);
			// Setting both the preferred and the minimum width means a width of 120 keeps the
			// column from being dragged narrower than 120 pixels.
			column.setPreferredWidth(width);
			column.setMinWidth(width);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}


	// --------------------------------------------------------
	// Protected variables
	// --------------------------------------------------------

	protected JTable table = new JTable();

}
