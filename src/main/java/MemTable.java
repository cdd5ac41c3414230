/*
 * Keeps a table in memory as one ArrayList of cell objects per column, with parallel name and type
 * lists and a row counter; the methods here keep each column list at rows entries. All typed
 * setters go through put, which converts the value to the column's ColumnType, and all numeric
 * getters go through number, which reads null as 0 and booleans as 1 or 0. load and loadFile read
 * a saved XML file through loadXml and only then mark the table ready.
 */
import java.util.ArrayList;

// The in-memory table: named, typed columns of cells.
public class MemTable extends DataTable2
{
	protected String name = "";
	protected ArrayList<String> names = new ArrayList<String>();
	protected ArrayList<ColumnType> types = new ArrayList<ColumnType>();
	protected ArrayList<ArrayList<Object>> columns = new ArrayList<ArrayList<Object>>();
	protected int rows;

	// the table saved under the given name in a folder, or null when there is none
	public static MemTable load(String dir, String name)
	{
		try
		{
			// The name is appended directly to dir, so dir must end with a path separator.
			if (!FileUtil.isFile(dir + name)) return null;
			MemTable t = new MemTable();
			t.loadFile(dir + name);
			return t;
		}
		catch (Exception e) { ErrorLog.log(e); }
		// A read error is logged and gives null, the same as a missing file.
		return null;
	}

	/**
	 * If loadXml throws, ready is left unchanged.
	 */
	public void loadFile(String filename) throws Exception { loadXml(filename); ready = true; }
	public void saveFile(String filename) throws Exception { saveXml(filename); }
	public TableMetadata getMetadata() { return new TableMetadata(); }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void clearRows() { for (ArrayList<Object> c : columns) c.clear(); rows = 0; }
	public void clearColumns() { names.clear(); types.clear(); columns.clear(); }
	public void reset() { clearColumns(); rows = 0; ready = false; }
	public void setLocked(boolean locked) { }
	public int getRowCount() { return rows; }
	public int getColumnCount() { return names.size(); }
	public boolean hasColumn(String name) { return names.contains(name); }
	public int getColumnIndex(String name) { return names.indexOf(name); }
	public String getColumnName(int col) { return names.get(col); }
	public ColumnType getColumnType(int col) { return types.get(col); }
	public ArrayList<String> getColumnNames() { return new ArrayList<String>(names); }
	/**
	 * An unknown oldName gives index -1 and names.set throws IndexOutOfBoundsException.
	 */
	public void renameColumn(String oldName, String newName) { names.set(names.indexOf(oldName), newName); }

	public int getCellCount(int row)
	{
		int n = 0;
		for (ArrayList<Object> c : columns) if (c.get(row) != null) n++;
		return n;
	}

	public int addColumn(String name, ColumnType ct)
	{
		// An existing name returns its index and keeps its old type: with columns a and b,
		// addColumn("b", Text) returns 1.
		int i = names.indexOf(name);
		if (i >= 0) return i;
		ArrayList<Object> c = new ArrayList<Object>();
		// The new column is padded with nulls so its length matches the current row count.
		for (int r = 0; r < rows; r++) c.add(null);
		names.add(name);
		types.add(ct);
		columns.add(c);
		return names.size() - 1;
	}

	public void removeColumn(int idx) { names.remove(idx); types.remove(idx); columns.remove(idx); }

	public int addRow()
	{
		for (ArrayList<Object> c : columns) c.add(null);
		// Returns the new row's index, the old count, before incrementing.
		return rows++;
	}

	public void removeRow(int idx)
	{
		for (ArrayList<Object> c : columns) c.remove(idx);
		rows--;
	}

	public void setRowCount(int n)
	{
		while (rows < n) addRow();
		while (rows > n) removeRow(rows - 1);
	}

	public void resize(int n, int cols)
	{
		setRowCount(n);
		while (getColumnCount() > cols) removeColumn(getColumnCount() - 1);
		while (getColumnCount() < cols) addColumn(Integer.toString(getColumnCount()), ColumnType.Double);
	}

	public void setRowValue(int row, double value) throws Exception
	{
		for (int c = 0; c < getColumnCount(); c++) setDouble(row, c, value);
	}

	public void loadFromSource(String name, ColumnSource source) throws Exception
	{
		double[] v = source.values(name);
		int col = addColumn(name, ColumnType.Double);
		// The row count grows to fit the source but never shrinks: with 10 rows and 4 values, rows
		// 4 to 9 of the new column stay null.
		setRowCount(Math.max(rows, v.length));
		for (int r = 0; r < v.length; r++) setDouble(r, col, v[r]);
	}

	// stores a value converted to the column's type; empty text clears a number cell
	protected void put(int row, int col, Object v)
	{
		// Text columns store any non-null value as its string; text for other columns becomes null
		// when blank, a Boolean for Bool columns, or a Double otherwise, which throws
		// NumberFormatException on non-numeric text. Double.valueOf ignores surrounding spaces, so
		// " 3.5 " put into an Int column becomes 3.5, then 3.
		ColumnType t = types.get(col);
		if (t == ColumnType.Text && v != null) v = v.toString();
		else if (v instanceof String) v = ((String) v).trim().length() == 0 ? null
			: t == ColumnType.Bool ? (Object) Boolean.valueOf((String) v) : Double.valueOf((String) v);
		// Booleans into numeric columns become 1 or 0 before the number conversion below.
		if (v instanceof Boolean && t != ColumnType.Bool && t != ColumnType.Text) v = ((Boolean) v) ? 1 : 0;
		if (v instanceof Number)
		{
			Number n = (Number) v;
			// Any nonzero number is true in a Bool column; Int and Short truncate, Double keeps
			// full precision, and every other type is stored as a float.
			if (t == ColumnType.Bool) v = n.doubleValue() != 0;
			else if (t == ColumnType.Int || t == ColumnType.Short) v = n.intValue();
			else if (t == ColumnType.Double) v = n.doubleValue();
			else v = n.floatValue();
		}
		columns.get(col).set(row, v);
	}

	protected double number(int row, int col)
	{
		Object v = columns.get(col).get(row);
		// Empty cells read as 0, so a number getter cannot tell a blank cell from a zero.
		if (v == null) return 0;
		if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
		if (v instanceof Number) return ((Number) v).doubleValue();
		return Double.parseDouble(v.toString().trim());
	}

	public void setBool(int row, int col, boolean value) { put(row, col, value); }
	public void setInt(int row, int col, int value) { put(row, col, value); }
	public void setFloat(int row, int col, float value) { put(row, col, value); }
	public void setDouble(int row, int col, double value) { put(row, col, value); }
	public void setText(int row, int col, String value) { put(row, col, value); }
	/**
	 * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
	 */
	public int getInt(int row, int col) { return (int) number(row, col); }
	public float getFloat(int row, int col) { return (float) number(row, col); }
	public double getDouble(int row, int col) { return number(row, col); }

	public boolean getBool(int row, int col)
	{
		Object v = columns.get(col).get(row);
		// A text cell is true only for "true" in any case; a number is true when nonzero, and an
		// empty cell is false.
		return v instanceof String ? Boolean.parseBoolean((String) v) : number(row, col) != 0;
	}

	public String getText(int row, int col)
	{
		Object v = columns.get(col).get(row);
		return v == null ? "" : v.toString();
	}

	public String getFormatted(int row, int col, int dec)
	{
		ColumnType t = types.get(col);
		// Other columns are formatted in the default locale, so 3.14159 with dec 2 gives "3.14".
		if (t == ColumnType.Text || t == ColumnType.Bool || columns.get(col).get(row) == null) return getText(row, col);
		return String.format("%." + dec + "f", number(row, col));
	}
}
