/*
 * Runs a SQL query on the held connection and copies the result into an in-memory table named by
 * the caller.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

// The table store kept in a JDBC database.
public abstract class Database extends DataProcessor
{
	protected String prefix;
	protected String location;
	protected String url;
	protected Connection connection;
	protected boolean connected;

	protected Database() { super(null, true); }

	public DataTable query(String table, String sql, String[] columns) throws Exception
	{
		MemTable t = new MemTable();
		t.setName(table);
		// try-with-resources closes the result set and statement even if copying fails. connection
		// must already be open.
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			ResultSetMetaData md = rs.getMetaData();
			// JDBC numbers columns from 1; the table's columns start at 0, hence c - 1 below.
			for (int c = 1; c <= md.getColumnCount(); c++) t.addColumn(md.getColumnLabel(c), ColumnTypes.typeForCode(md.getColumnType(c)));
			while (rs.next())
			{
				int r = t.addRow();
				// Every value is stored as text whatever its column type, and SQL NULL becomes an
				// empty string.
				for (int c = 1; c <= md.getColumnCount(); c++) t.setText(r, c - 1, rs.getString(c) == null ? "" : rs.getString(c));
			}
		}
		return t;
	}
}
