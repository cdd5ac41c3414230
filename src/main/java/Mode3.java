// Mode of a header field definition (UnitSettings).
public enum Mode3
{
	/**
	 * This is the only constant.
	 */
	None
}
