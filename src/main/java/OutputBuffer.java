import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

// ExternalSorter's merge output: the rows gathered before each write to the output file.
public class OutputBuffer
{
    /**
     * The sorter this buffer collects rows for, fixed at construction.
     */
    final ExternalSorter owner;
    public String path;
    public RandomAccessFile file;
    public ByteBuffer buffer;
    public int rowCount;

    public OutputBuffer(ExternalSorter owner)
    {
        this.owner = owner;
    }
}
