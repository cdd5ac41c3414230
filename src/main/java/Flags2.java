// Static guard; nothing sets it.
public class Flags2
{
	/**
	 * a static int starts at 0, so every test sees 0
	 */
	public static int flag;
}
