// A table store in a folder, writable in output mode.
public class DoubleValueConverter extends DataProcessor
{
	/**
	 * The superclass takes the path first and the mode second.
	 */
	public DoubleValueConverter(boolean outputMode, String path) { super(path, outputMode); }
}
