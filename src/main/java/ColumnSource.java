// Something that hands a table a named column of values.
public interface ColumnSource
{
	double[] values(String name) throws Exception;
}
