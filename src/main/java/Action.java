import java.util.ArrayList;

// A row visitor: its driver sets the row fields and calls reset, apply for each row, then finish.
public abstract class Action
{
	/**
	 * Static, so one nonzero value stops every running accumulate after its current row. Nothing
	 * here clears it.
	 */
	public static int breakFlag;
	public static int guard;
	public static int mode;
	public static int state;
	public ApplyListener listener;
	public DataTable2 sourceTable, source, target, samples, targets, data;
	public int row, keyRow, firstIndex, secondIndex, from, to, channel, fireCount;
	public int sampleXColumn, sampleYColumn, targetXColumn, targetYColumn;
	public double position, range, gridX, gridY, localX, localY, posX, posY, posZ, weight, scale, currentValue;
	public long value;
	public boolean requireActive, active, requireReady, ready, requireArmed, armed;
	public ArrayList<Condition> conditions = new ArrayList<Condition>();
	public RangeTable tabs = new RangeTable();
	public AppContext project;

	public void reset() throws Exception {}
	public void apply() throws Exception {}
	public void finish() throws Exception {}

	// positions of the rows of a table along a direction, where a visitor has them
	protected double[] projectValues(double angle, DataTable table) { return null; }

	// visits the rows of a trace table: each row's value is its index, its key rows in the first and second
	// tables are found by their key columns (by its own row where the table has none), and its position is the
	// middle of theirs along the chart direction
	public void accumulate(DataTable2 table, ApplyListener l) throws Exception
	{
		AppContext c = AppContext.current();
		listener = l;
		sourceTable = table;
		double a = ChartFactory.angle();
		double[] p1 = projectValues(a, c.getFirstTable()), p2 = projectValues(a, c.getSecondTable());
		int k1 = table.getColumnIndex(ColumnNames.primaryKey(0)), k2 = table.getColumnIndex(ColumnNames.secondaryKey(0));
		int n = table.getRowCount();
		// reset and finish still run when the table has no rows.
		reset();
		for (row = 0; row < n; row++)
		{
			keyRow = row;
			value = row;
			// Without a key column, the row number itself is looked up as the key.
			firstIndex = c.getFirstBuffer().rowOf(k1 < 0 ? row : table.getInt(row, k1));
			secondIndex = c.getSecondBuffer().rowOf(k2 < 0 ? row : table.getInt(row, k2));
			// position is set only when both projections exist; otherwise it keeps its last value.
			// The base projectValues always returns null.
			if (p1 != null && p2 != null) position = 0.5 * (p1[firstIndex] + p2[secondIndex]);
			apply();
			// Sent after each row as 100*row/n. With 4 rows this gives 0, 25, 50 and 75.
			if (l != null) l.setProgress(100.0 * row / n);
			if (breakFlag != 0) break;
		}
		// finish also runs after a break, but not when apply throws.
		finish();
	}

	public void execute(DataTable2 table, ApplyListener l) throws Exception { accumulate(table, l); }
}
