// The time of the user's last action in a widget.
public class UserActivity
{
	public static long last;

	public static void mark()
	{
		last = System.currentTimeMillis();
	}
}
