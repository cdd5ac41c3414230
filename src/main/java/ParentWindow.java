// The window that holds a DataTypeChooser; traceFlag is its guard flag.
public class ParentWindow
{
	/**
	 * Static, so one value is shared by all windows; false by default.
	 */
	public static boolean traceFlag;
}
