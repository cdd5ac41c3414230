// Holds the FileStore's process tasks.
public interface TaskQueue
{
    /**
     * The implementation decides the ordering and when the task runs.
     */
    void add(ProcessTask task);
}
