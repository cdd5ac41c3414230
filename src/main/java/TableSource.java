// Holds the active trace table that the views and table tools work on.
public class TableSource
{
	/**
	 * Every getter returns this one table, so replacing it changes what all callers see.
	 */
	public DataTable2 table = new MemTable();

	public DataTable2 getTable() { return table; }
	public DataTable2 getDataTable() { return table; }
	public DataTable2 getActiveTable() { return table; }
	public DataTable2 getActive() { return table; }
	public DataTable2 getPairTable() { return table; }
	public DataTable2 getCurrent() { return table; }
	public void commit() { table.commit(); }
}
