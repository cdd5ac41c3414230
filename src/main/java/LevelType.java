// The datum level a statics solution reduces to.
public enum LevelType
{
	FixedElevation, FixedDepth, LayerSurface, Surface;

	/**
	 * Each constant's description is its own name, e.g. "FixedDepth".
	 */
	public final String Description = name();
}
