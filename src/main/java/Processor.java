// Work a worker process runs for a FileStore job, with the job's settings.
public interface Processor
{
    /**
     * Any exception thrown makes ProcessTask mark the job failed.
     */
    void process(ConfigNode config, DataFile job) throws Exception;
}
