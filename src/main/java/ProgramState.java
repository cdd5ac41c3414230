// Static guard; nothing sets it.
public class ProgramState
{
	/**
	 * Static, so one value is shared; starts at 0.
	 */
	public static int mode;
}
