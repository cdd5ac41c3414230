// The reference level of a statics solution.
public enum ReferenceType
{
	FixedElevation, FixedDepth;

	/**
	 * The constant's own name, e.g. "FixedDepth".
	 */
	public final String Description = name();
}
