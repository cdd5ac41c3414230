// The running session: the solver type in use, with listeners told when it changes.
public class Session
{
    private static final Session session = new Session();

    public boolean active = true;
    /**
     * Starts as the first declared solver type.
     */
    protected SolverType solverType = SolverType.values()[0];
    protected ChangeNotifier listeners = new ChangeNotifier();

    public static Session get()
    {
        return session;
    }

    public SolverType getSolverType()
    {
        return solverType;
    }

    public void setSolverType(SolverType type)
    {
        // Setting the same type again fires nothing.
        if (type == solverType)
            return;
        solverType = type;
        listeners.fire(this, type);
    }

    public ChangeNotifier listeners()
    {
        return listeners;
    }
}
