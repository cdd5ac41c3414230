// DataTable with long row indices and change notice, as the views and tasks call it.
public abstract class DataTable2 extends DataTable
{
	/**
	 * Narrowing keeps only the low 32 bits, so a row of 2^32 + 5 reads row 5. The other long
	 * overloads narrow the same way.
	 */
	public int getInt(long row, int col) throws Exception { return getInt((int) row, col); }
	public float getFloat(long row, int col) throws Exception { return getFloat((int) row, col); }
	public void setInt(long row, int col, int value) throws Exception { setInt((int) row, col, value); }
	public void setFloat(long row, int col, float value) throws Exception { setFloat((int) row, col, value); }
	public void setValue(long row, int col, int value) throws Exception { setInt((int) row, col, value); }
	/**
	 * Reads the cell as a float whatever its stored type; getCell reads it as an int.
	 */
	public float get(int row, int col) throws Exception { return getFloat(row, col); }
	public int getCell(int row, int col) throws Exception { return getInt(row, col); }
	public void putInt(int row, int col, int value) throws Exception { setInt(row, col, value); }
	public void putFloat(int row, int col, float value) throws Exception { setFloat(row, col, value); }
	/**
	 * Takes the column before the row, the reverse of the other setters.
	 */
	public void apply(int col, int row, float value) throws Exception { setFloat(row, col, value); }
	public int indexOf(String name) throws Exception { return getColumnIndex(name); }
	public ColumnType typeOf(int col) throws Exception { return getColumnType(col); }
	/**
	 * Only raises the inherited changed flag; refresh and commit do exactly this.
	 */
	public void notifyChanged() { changed = true; }
	public void refresh() { notifyChanged(); }
	public void commit() { notifyChanged(); }

	public void applyRows(DataSet ds, SeriesBuffer rows, int n)
	{
	}
}
