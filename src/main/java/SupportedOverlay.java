// The background a chart view shows (named as BasemapType).
public enum SupportedOverlay
{
	/**
	 * This is the only constant, so values() has length one.
	 */
	Basemap
}
