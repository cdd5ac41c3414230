public class ColumnDescriptor
{
	public String label;
	public int columnIndex;
	public ColumnType dataType;

	protected ColumnDescriptor(final ExportDialog t)
	{
		table = t;
	}

	final ExportDialog table;
}
