// How a new model gets its sources and receivers: laid out on lines, or from interactive picks.
public enum AcquisitionMode
{
	/**
	 * name() and valueOf() use these exact spellings, so renaming a constant changes them.
	 */
	Linear, InteractivePicks
}
