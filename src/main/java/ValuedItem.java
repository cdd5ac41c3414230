// An item ranked by its value.
public class ValuedItem
{
	/**
	 * Holds 0 until it is set.
	 */
	public double value;
}
