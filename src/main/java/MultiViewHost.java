// The widget side that owns a multi-view panel
public class MultiViewHost
{
	/**
	 * Static, so one value is shared by all hosts; false by default.
	 */
	public static boolean flag;
}
