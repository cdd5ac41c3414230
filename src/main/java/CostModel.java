// The cost term of the statics sum: a field of the trace table (its name hidden), zero where the traces lack it.
public class CostModel
{
	private static final CostModel instance = new CostModel();

	public static CostModel getInstance() { return instance; }

	public void apply(DataSet ds)
	{
		// Adds a Float field on each call; no row values are written here.
		ds.getSchema().addField("", "", ColumnType.Float);
	}
}
