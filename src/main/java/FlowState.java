// Static guard value of the sample loops.
public class FlowState
{
	/**
	 * a static int starts at 0, so every test sees 0
	 */
	public static int value;
}
