// A timed test of the machine; run() does the work, cancelled stops it.
public abstract class Benchmark
{
    protected ConfigNode settings = new ConfigNode();
    /**
     * Volatile, so a cancel set on one thread is seen by run() on another.
     */
    public volatile boolean cancelled;

    public abstract String getName();

    public abstract ConfigNode getSettings();

    public abstract void cleanup();

    public abstract void run() throws Exception;
}
