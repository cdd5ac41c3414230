// The entries of a project layer: its elevation and its velocity.
public enum ChildItem
{
	/**
	 * ColorFlag uses the name Velocity as the velocity column's prefix, so renaming it renames
	 * those columns.
	 */
	Elevation, Velocity
}
