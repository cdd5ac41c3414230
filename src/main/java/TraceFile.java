/*
 * Writes a trace file. create starts it with a 3600-byte header holding the sample interval, the
 * sample count and a format code. write then appends traces, each with its header fields at the
 * offsets the layout gives. Only create empties the file, so it must come before the first write
 * on a new path.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

// A SEG-Y-like trace file: a 3600-byte file header, then per trace a 240-byte header and IEEE float samples.
public class TraceFile
{
    public String path;
    public float sampleInterval;
    public int sampleCount;
    public HeaderLayout headerLayout;

    public void create() throws Exception
    {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw"))
        {
            ByteBuffer header = ByteBuffer.allocate(3600);
            // Offsets 3216, 3220 and 3224 are the SEG-Y binary header's sample interval,
            // samples-per-trace and format fields, and code 5 means IEEE float samples. The short
            // cast truncates the interval, so 0.5 becomes 0.
            header.putShort(3216, (short) sampleInterval);
            header.putShort(3220, (short) sampleCount);
            header.putShort(3224, (short) 5);
            // Drops any earlier content before the header is written.
            file.setLength(0);
            file.write(header.array());
        }
    }

    public void write(DataSet traces, boolean flush) throws Exception
    {
        writeTraces(traces, headerLayout);
    }

    // Appends the traces, their header values placed as the layout's fields say.
    protected void writeTraces(DataSet traces, FileTypes layout) throws Exception
    {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw"))
        {
            file.seek(file.length());
            float[] samples = new float[sampleCount];
            for (int i = 0; i < traces.size(); i++)
            {
                Trace t = traces.get(i);
                ByteBuffer out = ByteBuffer.allocate(240 + 4 * sampleCount);
                for (Map.Entry<String, UnitSettings> e : layout.entries.entrySet())
                {
                    String[] key = e.getKey().split("\t", -1);
                    // Layout keys are two tab-separated names looked up in the schema, and fields
                    // the schema lacks are skipped.
                    int field = traces.getSchema().getFieldIndex(key[0], key[1]);
                    UnitSettings s = e.getValue();
                    if (field < 0)
                        continue;
                    if (s.dataType == ColumnType.Float)
                        out.putFloat(s.recordNumber, (float) t.getValues().getDouble(field));
                    else
                        out.putInt(s.recordNumber, t.getValues().getInt(field));
                }
                // Offset 114 is the SEG-Y trace header's sample count field.
                out.putShort(114, (short) sampleCount);
                // Cleared for each trace so samples the buffer does not fill are zero rather than
                // left from the previous trace.
                java.util.Arrays.fill(samples, 0f);
                t.getBuffer().read(samples);
                for (int k = 0; k < sampleCount; k++)
                    out.putFloat(240 + 4 * k, samples[k]);
                file.write(out.array());
            }
        }
    }
}
