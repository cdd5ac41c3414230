// A file of an index folder with its value.
public class IndexFile
{
	/**
	 * A plain holder; name starts null and value starts 0.
	 */
	public String name;
	public double value;
}
