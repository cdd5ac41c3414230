// Fill/line pattern of a layer style.
public enum HatchStyle
{
	/**
	 * Constant order is declaration order, as values() and ordinal() return it.
	 */
	None, Solid, Dashed, Dotted, Hatched
}
