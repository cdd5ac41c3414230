// A sample of a profile: a gather at its position along the line.
public class Sample2
{
	public int position;
	public DataSet gather;

	/**
	 * The gather's trace count; gather must be set.
	 */
	public int count() { return gather.size(); }
}
