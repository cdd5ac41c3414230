/*
 * Table model with one row per trace of a loaded DataSet, holding its name, shown flag, colour and
 * marker size. load rebuilds the rows, and every cell edit fires the change notifier so listeners
 * can redraw.
 */
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

// The series of a data set as table rows: name, shown, colour and marker size; edits tell the change notifier
public class SettingsModel extends AbstractTableModel
{
	static final Color[] PALETTE = { Color.RED, Color.BLUE, Color.MAGENTA, Color.ORANGE, Color.CYAN, Color.GREEN };
	protected final ArrayList<Object[]> rows = new ArrayList<>();
	protected final ChangeNotifier notifier = new ChangeNotifier();

	public static SettingsModel create()
	{
		return new SettingsModel();
	}

	public ChangeNotifier getChangeNotifier()
	{
		return notifier;
	}

	public void load(DataSet d)
	{
		rows.clear();
		// New rows start shown with marker size 9, and their colours cycle through the palette:
		// trace 7 gets PALETTE[7 % 6], which is BLUE.
		for (int i = 0; i < d.getTraceCount(); i++)
			rows.add(new Object[] { d.getTrace(i).name, true, PALETTE[i % PALETTE.length], 9 });
		fireTableDataChanged();
	}

	@Override public int getRowCount() { return rows.size(); }
	@Override public int getColumnCount() { return 4; }
	@Override public String getColumnName(int c) { return ""; }
	@Override public Class<?> getColumnClass(int c) { return new Class<?>[] { String.class, Boolean.class, Color.class, Integer.class }[c]; }
	/**
	 * Only the name column is read-only.
	 */
	@Override public boolean isCellEditable(int r, int c) { return c > 0; }
	@Override public Object getValueAt(int r, int c) { return rows.get(r)[c]; }

	@Override
	public void setValueAt(Object v, int r, int c)
	{
		rows.get(r)[c] = v;
		fireTableCellUpdated(r, c);
		notifier.fire(this, null);
	}
}
