// Asks the running jobs to stop: they read SemblanceJob's abort flag.
public class StopAction
{
    public void execute()
    {
        SemblanceJob.abortRequested = true;
    }
}
