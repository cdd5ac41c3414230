// Static loop guard; starts at 0 and nothing sets it
public class LoopGuard
{
	/**
	 * Readers always see 0.
	 */
	public static int value;
}
