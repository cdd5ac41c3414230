import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

// The project's table store: named tables kept as XML files (name.xml) in one folder.
public class DataProcessor
{
	/**
	 * A TreeMap, so table names come back sorted.
	 */
	protected TreeMap<String, DataTable> tables = new TreeMap<String, DataTable>();
	protected String folder;
	protected boolean writable;

	public DataProcessor(String folder, boolean writable)
	{
		this.folder = folder;
		this.writable = writable;
		// A null folder, or one that can't be listed, leaves the store empty.
		File[] files = folder == null ? null : new File(folder).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			String name = files[i].getName();
			// Only .xml files load; the last four characters are dropped for the name: "wells.xml"
			// becomes "wells".
			if (!name.endsWith(".xml")) continue;
			MemTable t = MemTable.load(folder + File.separator, name);
			t.setName(name.substring(0, name.length() - 4));
			tables.put(t.getName(), t);
		}
	}

	/**
	 * A new list each call, so callers may change it.
	 */
	public ArrayList<String> getTableNames() { return new ArrayList<String>(tables.keySet()); }
	public boolean hasTable(String name) { return tables.containsKey(name); }

	public ArrayList<String> getColumnNames(String table) throws Exception
	{
		return hasTable(table) ? tables.get(table).getColumnNames() : new ArrayList<String>();
	}

	// the stored table, its columns then found by name; an empty table when none is stored under the name
	public DataTable query(String table, String sql, String[] columns) throws Exception
	{
		// sql and columns are not used. The stored object itself is returned, so changes to it
		// change the store; a missing name gives a fresh, unstored table.
		return hasTable(table) ? tables.get(table) : new MemTable();
	}

	// keeps the table (with its changed column) and writes it to the folder
	public void updateColumn(DataTable table, String column) throws Exception
	{
		// Stored under the table's own name, replacing any table of that name.
		tables.put(table.getName(), table);
		// A read-only store, or one without a folder, keeps the change in memory only.
		if (writable && folder != null) table.saveXml(folder + File.separator + table.getName() + ".xml");
	}

	// adds the column to the stored table, making the table when there is none
	public void ensureColumn(String table, String column, ColumnType type) throws Exception
	{
		// A missing table is created and stored before the column is added.
		if (!hasTable(table)) { MemTable t = new MemTable(); t.setName(table); tables.put(table, t); }
		tables.get(table).addColumn(column, type);
	}

	// the file store runs no SQL: a statement writes the stored tables out as they are
	public void execute(String sql) throws Exception
	{
		// Writes every table, stopping at the first write that throws.
		for (DataTable t : tables.values()) updateColumn(t, null);
	}

	// the names other callers use
	public void register(String table, String column) throws Exception { ensureColumn(table, column, ColumnType.Double); }
	public void schedule(DataTable table, String column) throws Exception { updateColumn(table, column); }
	public ArrayList<String> getItems() { return getTableNames(); }
	public ArrayList<String> getTables() { return getTableNames(); }
	public ArrayList<String> getDataSetNames() { return getTableNames(); }
	public ArrayList<String> getColumns(String table) throws Exception { return getColumnNames(table); }
	public ArrayList<String> getFields(String table) throws Exception { return getColumnNames(table); }
	public ArrayList<String> getOutputColumns(String table) throws Exception { return getColumnNames(table); }
	public ArrayList<String> getOptions(String table) throws Exception { return getColumnNames(table); }
	public DataTable runQuery(String table, String sql, String[] columns) throws Exception { return query(table, sql, columns); }
	public DataTable loadTable(String table, String sql, String[] columns) throws Exception { return query(table, sql, columns); }
	public void updateField(DataTable table, String column) throws Exception { updateColumn(table, column); }
	public void updateTable(DataTable table, String column) throws Exception { updateColumn(table, column); }
	public void update(DataTable table, String column) throws Exception { updateColumn(table, column); }
}
