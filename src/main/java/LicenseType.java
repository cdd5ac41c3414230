// The licence kind of a project layer.
public enum LicenseType
{
	/**
	 * A layer has one of these two kinds.
	 */
	Free, Base
}
