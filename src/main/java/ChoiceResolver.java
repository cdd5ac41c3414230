// Maps ChoiceItems to and from their position in ChoiceDialog.
public class ChoiceResolver
{
	private static final ChoiceResolver instance = new ChoiceResolver();

	public static ChoiceResolver getInstance()
	{
		return instance;
	}

	// the partial term of the statics sum: a field of the trace table (its name hidden), zero where the traces lack it
	public void apply(DataSet ds)
	{
		ds.getSchema().addField("", "", ColumnType.Float);
	}

	public static int toIndex(ChoiceItem item)
	{
		return item.ordinal();
	}

	public static ChoiceItem fromIndex(int index)
	{
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return ChoiceItem.values()[index];
	}
}
