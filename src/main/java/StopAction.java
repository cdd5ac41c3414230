import java.util.ArrayList;

// Stops the running jobs: the job runner raises the abort flags they read.
public class StopAction
{
    public void execute()
    {
        Container jobs = AppContext.getInstance().getJobs();
        // Looping over a copy keeps changes to jobs.items during abort from disturbing the loop.
        for (PersistableItem item : new ArrayList<PersistableItem>(jobs.items))
            if (item.status == ItemStatus.Running) jobs.abort(item);
    }
}
