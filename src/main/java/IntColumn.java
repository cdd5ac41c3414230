/*
 * Keeps ints in a growing array, with count equal to the highest index set plus one. read and
 * write use a count followed by that many ints, in RandomAccessFile's big-endian form. The name
 * passed in is not stored.
 */
import java.io.RandomAccessFile;
import java.util.Arrays;

// A named, growable column of ints stored as a count followed by the values.
public class IntColumn
{
    protected int[] values = new int[16];
    protected int count;

    public IntColumn(String name)
    {
    }

    public int get(int index)
    {
        return values[index];
    }

    public void set(int index, int value)
    {
        // Grows to the larger of double the length or index + 1; for example, a length of 16 and
        // set(40) give 41 slots.
        if (index >= values.length)
            values = Arrays.copyOf(values, Math.max(index + 1, 2 * values.length));
        values[index] = value;
        // Slots below count that were never set read as 0 and are still written out.
        count = Math.max(count, index + 1);
    }

    public void read(RandomAccessFile file) throws Exception
    {
        count = file.readInt();
        // At least 16 slots are kept even for a short column, so the next few set calls do not
        // reallocate.
        values = new int[Math.max(count, 16)];
        for (int i = 0; i < count; i++)
            values[i] = file.readInt();
    }

    public void write(RandomAccessFile file) throws Exception
    {
        file.writeInt(count);
        for (int i = 0; i < count; i++)
            file.writeInt(values[i]);
    }
}
