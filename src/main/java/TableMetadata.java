// Name and size of a table.
public class TableMetadata
{
	public final String name;
	public final int rows;
	public final int columns;

	public TableMetadata(String name, int rows, int columns)
	{
		this.name = name;
		this.rows = rows;
		this.columns = columns;
	}
}
