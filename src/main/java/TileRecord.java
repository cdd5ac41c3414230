/*
 * Holds one trace reduced for a Tile and writes or reads it as a binary record. The write order
 * and the file constructor's read order match field by field.
 */
import java.io.RandomAccessFile;

// One trace kept in a Tile: its keys and its samples averaged into levelSpan levels of levelStep samples.
public class TileRecord
{
    public int line;
    public int trace;
    public int channel;
    public double origin;
    public double spacing;
    public float[] values;

    public TileRecord(int line, int trace, int channel, double origin, double spacing, int levelStep, int levelSpan, float[] samples)
    {
        this.line = line;
        this.trace = trace;
        this.channel = channel;
        this.origin = origin;
        // The spacing becomes that of one level, since each level covers levelStep samples.
        this.spacing = spacing * levelStep;
        values = new float[levelSpan];
        for (int k = 0; k < levelSpan; k++)
        {
            int n = 0;
            // Example: levelStep 4 over 10 samples gives levels of samples 0–3, 4–7 and 8–9, and a
            // fourth level would find no samples and stay 0.
            for (int i = k * levelStep; i < Math.min(samples.length, (k + 1) * levelStep); i++, n++)
                values[k] += samples[i];
            if (n > 0)
                values[k] /= n;
        }
    }

    public TileRecord(RandomAccessFile file) throws Exception
    {
        line = file.readInt();
        trace = file.readInt();
        channel = file.readInt();
        origin = file.readDouble();
        spacing = file.readDouble();
        values = new float[file.readInt()];
        for (int i = 0; i < values.length; i++)
            values[i] = file.readFloat();
    }

    public void write(RandomAccessFile file) throws Exception
    {
        file.writeInt(line);
        file.writeInt(trace);
        file.writeInt(channel);
        file.writeDouble(origin);
        file.writeDouble(spacing);
        // Record size is 32 + 4 × values.length bytes: three ints, two doubles, the count and the
        // floats.
        file.writeInt(values.length);
        for (float v : values)
            file.writeFloat(v);
    }

    public void copyValues(float[] target)
    {
        // Copies as many values as both arrays hold and leaves the rest of target as it was.
        System.arraycopy(values, 0, target, 0, Math.min(target.length, values.length));
    }
}
