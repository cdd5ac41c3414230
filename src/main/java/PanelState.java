// Static guard of the multi-panel state; starts at 0 and nothing sets it
public class PanelState
{
	/**
	 * Static, one value shared by all panels.
	 */
	public static int value;
}
