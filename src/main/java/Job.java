/*
 * Records one job: its name, its status starting at Waiting, a detail text, an error, its progress
 * and three times. created is set when the object is made, while started and finished begin at the
 * epoch, Date(0), until they are assigned. getNow returns a fresh current time on each call.
 */
import java.util.Date;

// A job of the FileStore: its name, state, progress, error and times.
public class Job
{
    /**
     * Static, so every Job shares this one value.
     */
    public static int loopGuard;

    public String name = "";
    public JobStatus status = JobStatus.Waiting;
    public String detail = "";
    public Exception error;
    public double progress;
    public Date created = new Date();
    public Date started = new Date(0);
    public Date finished = new Date(0);

    public String getName()
    {
        return name;
    }

    public JobStatus getStatus()
    {
        return status;
    }

    public String getDetail()
    {
        return detail;
    }

    public Exception getError()
    {
        return error;
    }

    public double getProgress()
    {
        return progress;
    }

    public Date getCreated()
    {
        return created;
    }

    public Date getStarted()
    {
        return started;
    }

    public Date getFinished()
    {
        return finished;
    }

    public Date getNow()
    {
        return new Date();
    }
}
