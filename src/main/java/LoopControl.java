// Static guard; nothing sets it.
public class LoopControl
{
	/**
	 * As a static boolean it starts false.
	 */
	public static boolean abortLoops;
}
