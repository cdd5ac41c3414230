// The kinds of model ModelDialog makes (the names of SolverType); flag is a static guard that nothing sets.
public enum ProblemType
{
	Layered, Eikonal3D, FWI3D;

	/**
	 * Static, so one value is shared; starts at 0.
	 */
	public static int flag;
}
