// The kind of shape a map tool draws.
public enum GeometryType
{
	/**
	 * Polygon is the only constant, so a switch over this enum has one case.
	 */
	Polygon
}
