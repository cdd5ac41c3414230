// A writable table store in a folder.
public class BoolValueConverter extends DataProcessor
{
	/**
	 * Every instance passes true to DataProcessor; only the path varies.
	 */
	public BoolValueConverter(String path) { super(path, true); }
}
