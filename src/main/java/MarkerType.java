// Shape of a map marker.
public enum MarkerType
{
	/**
	 * MapLayer draws FilledSquare, and any shape it does not check, as a filled square.
	 */
	Plus, X, FilledOval, HollowOval, FilledSquare
}
