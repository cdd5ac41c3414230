// One trace of a data set seen as a scan: its header values and its samples.
public class Scan
{
    protected Trace trace;

    public Scan(Trace trace)
    {
        this.trace = trace;
    }

    /**
     * Both getters read through to the wrapped trace on each call.
     */
    public ValueSink getHeader() { return trace.getValues(); }
    public AudioBuffer getTrace() { return trace.getBuffer(); }
}
