// Collects the header values of the traces it is given into a table, and summarises each column.
public class TraceStats
{
	protected DataTable table;

	public TraceStats(DataTable table)
	{
		this.table = table;
	}

	// one row per trace, one column per header field of the data set
	public void add(DataSet data) throws Exception
	{
		FieldSchema schema = data.getSchema();
		int[] columns = new int[schema.keys.size()];
		for (int c = 0; c < columns.length; c++)
		{
			String name = schema.keys.get(c).substring(schema.keys.get(c).indexOf('\n') + 1);
			// A column of the same name is reused, so repeated adds append rows under the existing
			// columns.
			columns[c] = table.hasColumn(name) ? table.getColumnIndex(name) : table.addColumn(name, ColumnType.Double);
		}
		for (int t = 0; t < data.size(); t++)
		{
			int row = table.addRow();
			// Every trace gets a new row, even one that was added before.
			for (int c = 0; c < columns.length; c++) table.setDouble(row, columns[c], data.getTrace(t).getValues().getDouble(c));
		}
	}

	public long getCount()
	{
		return table.getRowCount();
	}

	// per column: name, count, minimum, maximum, mean
	public DataTable getSummary() throws Exception
	{
		DataTable summary = new MemTable();
		summary.setName(table.getName());
		// Column 0 holds the name as text, and the other columns are doubles.
		for (String name : new String[] { "", "N", "Min", "Max", "Mean" }) summary.addColumn(name, name.isEmpty() ? ColumnType.Text : ColumnType.Double);
		for (int c = 0; c < table.getColumnCount(); c++)
		{
			// With no rows, min stays +Infinity and max stays -Infinity, and the mean is reported
			// as 0.
			double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY, sum = 0;
			int n = table.getRowCount();
			for (int r = 0; r < n; r++)
			{
				double v = table.getDouble(r, c);
				min = Math.min(min, v);
				max = Math.max(max, v);
				sum += v;
			}
			int row = summary.addRow();
			summary.setText(row, 0, table.getColumnName(c));
			summary.setDouble(row, 1, n);
			summary.setDouble(row, 2, min);
			summary.setDouble(row, 3, max);
			summary.setDouble(row, 4, n > 0 ? sum / n : 0);
		}
		return summary;
	}
}
