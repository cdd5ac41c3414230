// How a sequence config runs.
public enum Mode
{
	/**
	 * This is the only constant.
	 */
	Interactive
}
