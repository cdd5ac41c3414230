// Told when a job in the FileStore changes or is removed (newJob null).
public interface EntryListener
{
    /**
     * oldJob is null when the job is new.
     */
    void onJobChanged(String id, Job oldJob, Job newJob);
}
