// The kinds of model solver a session can use.
public enum SolverType
{
    /**
     * Constant names double as their text form through name() and valueOf.
     */
    Layered, Eikonal3D, FWI3D
}
