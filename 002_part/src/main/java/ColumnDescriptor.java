/**
 * Holds a column's name, index and type, tied to its owning ExportDialog.
 */
public class ColumnDescriptor
{
	public String name;
	public int column;
	public ColumnType columnInfo;

	protected ColumnDescriptor(final ExportDialog t)
	{
		table = t;
	}

	final ExportDialog table;
}
