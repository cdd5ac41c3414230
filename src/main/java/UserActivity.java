// The user's last action in a widget: a mark nothing reads.
public class UserActivity
{
	/**
	 * Has no body, so calling it has no effect.
	 */
	public static void mark()
	{
	}
}
