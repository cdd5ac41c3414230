import java.io.RandomAccessFile;

// A block of rows sharing one key pair in a sorted index; stopFlag is a static guard.
public class FlagHolder
{
    public static boolean stopFlag;

    public int primary;
    public int secondary;
    public int count;
    public int startRow;

    /**
     * count and startRow start at 0
     */
    public FlagHolder(int primary, int secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * 16 bytes of big-endian ints in field order; a reader must use the same order
     */
    public void write(RandomAccessFile file) throws Exception
    {
        file.writeInt(primary);
        file.writeInt(secondary);
        file.writeInt(count);
        file.writeInt(startRow);
    }
}
