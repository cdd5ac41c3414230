// A TraceFile filled from a series: named by name, with interval, length and header fields of its own.
public class SeriesOutput extends TraceFile
{
    public String name;
    public float interval;
    public int length;
    public FileTypes fields;

    public void prepare() throws Exception
    {
        // The name is used as the path.
        path = name;
        sampleInterval = interval;
        sampleCount = length;
        create();
    }

    public void add(DataSet traces, boolean flush) throws Exception
    {
        // flush is ignored.
        writeTraces(traces, fields);
    }
}
