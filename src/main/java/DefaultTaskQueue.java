import java.util.ArrayList;

// The FileStore's list of started process tasks.
public class DefaultTaskQueue implements TaskQueue
{
    public ArrayList<ProcessTask> tasks = new ArrayList<ProcessTask>();

    @Override
    public synchronized void add(ProcessTask task)
    {
        tasks.add(task);
    }
}
