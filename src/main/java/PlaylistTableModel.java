import javax.swing.table.AbstractTableModel;

// The bins of the player: from, to and number of samples.
public class PlaylistTableModel extends AbstractTableModel
{
	public BinAccumulator data;

	public PlaylistTableModel(PlayerPanel owner) { data = new BinAccumulator(owner); }

	public int getRowCount() { return data.bins.size(); }
	public int getColumnCount() { return 3; }

	public Object getValueAt(int row, int col)
	{
		ColumnGroup g = data.bins.get(row);
		// The cast keeps the ternary from numeric promotion, so each column returns its own boxed
		// type. The third column is startIndex.
		return col == 0 ? g.lowerBound : col == 1 ? g.upperBound : (Object) g.startIndex;
	}
}
