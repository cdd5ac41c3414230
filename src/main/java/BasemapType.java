// Background of a map chart.
public enum BasemapType
{
	/**
	 * Ordinals follow declaration order: Normal 0, Inverted 1, Basemap 2.
	 */
	Normal, Inverted, Basemap
}
