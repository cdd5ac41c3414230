// Static guard mode of the player and progress loops.
public class RuntimeState
{
	/**
	 * Static and shared, starting at 0.
	 */
	public static int mode;
}
