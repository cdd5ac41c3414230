/*
 * Runs one job on its own thread. It marks the job working with a start time and saves it, runs
 * the processor, then records success or the failure with its exception, and saves again with a
 * finish time.
 */
import java.util.Date;

// Runs a Processor on a FileStore job in a thread, writing the job's state to its file as it goes.
public class ProcessTask extends Thread
{
    protected Processor processor;
    protected ConfigNode config;
    protected DataFile job;
    protected String path;

    public ProcessTask(Processor processor, ConfigNode config, DataFile job, String path)
    {
        this.processor = processor;
        this.config = config;
        this.job = job;
        this.path = path;
    }

    @Override
    public void run()
    {
        try
        {
            job.status = JobStatus.Working;
            job.started = new Date();
            // If this first write throws, the processor is not run and the job ends as failed.
            job.write(path);
            processor.process(config, job);
            job.status = JobStatus.FinishedSuccess;
        }
        catch (Exception e)
        {
            job.status = JobStatus.FinishedFailure;
            job.error = e;
            ErrorLog.log(e);
        }
        // A separate try, so the finish time is saved even after a failure; a failed save is only
        // logged.
        try
        {
            job.finished = new Date();
            job.write(path);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }
}
