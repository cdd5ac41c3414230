/*
 * Runs each submitted job on a new thread of its own. submit records the job, links it back to
 * this runner and starts the worker. run sets the job's status from its result, and abort marks
 * the job for a cooperative stop.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;

// The job runner: holds submitted PersistableItem jobs and runs each on a worker thread with a ProgressMonitor.
public class Container
{
    public ArrayList<PersistableItem> items = new ArrayList<PersistableItem>();

    public synchronized Thread submit(PersistableItem item)
    {
        ProgressMonitor monitor = new ProgressMonitor();
        item.ownerRef = new WeakReference<Container>(this);
        items.add(item);
        Thread worker = new Thread(() -> run(item, monitor));
        worker.start();
        return worker;
    }

    protected void run(PersistableItem item, ProgressMonitor monitor)
    {
        monitor.setActive(true);
        item.status = ItemStatus.Running;
        try
        {
            boolean done = item.matches(monitor);
            // cached is the abort mark, so Aborted wins over whatever matches returned.
            item.status = item.cached ? ItemStatus.Aborted : done ? ItemStatus.Finished : ItemStatus.Failed;
        }
        catch (Throwable e)
        {
            item.status = ItemStatus.Failed;
            ErrorLog.log(e);
        }
        if (item.cached)
            SemblanceJob.abortRequested = false;
        monitor.setPercent(100.0);
        monitor.setActive(false);
    }

    // Raises the abort flags the jobs read.
    public void abort(PersistableItem item)
    {
        SemblanceJob.abortRequested = true;
        item.cached = true;
    }
}
