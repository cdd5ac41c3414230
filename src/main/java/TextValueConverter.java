// A read-only table store in a folder.
public class TextValueConverter extends DataProcessor
{
	/**
	 * Only the folder path varies; the false flag is always passed.
	 */
	public TextValueConverter(String path) { super(path, false); }
}
