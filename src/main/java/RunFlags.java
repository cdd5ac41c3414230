// Static guard flags of series updates and exports.
public class RunFlags
{
	/**
	 * Static and shared by every user, with no synchronisation here.
	 */
	public static int mode;
	public static int value;
}
