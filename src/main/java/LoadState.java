// Whether model settings have been loaded.
public enum LoadState
{
	/**
	 * This is the only constant.
	 */
	Nothing
}
