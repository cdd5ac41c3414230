// Where a constraint holds: not used, inside or outside its zone.
public enum FixationMode
{
	/**
	 * ordinals follow this order: NotUsed 0, Inside 1, Outside 2
	 */
	NotUsed, Inside, Outside
}
