// The table view of a DataTable (as WrappingTableModel shows it).
public class RowTableModel extends WrappingTableModel
{
	public RowTableModel(DataTable table)
	{
		// The table must be a DataTable2, otherwise the cast throws.
		super((DataTable2) table);
	}
}
