import java.io.RandomAccessFile;

// Read buffer over one sorted run file of an ExternalSorter merge.
public class RunBuffer extends OutputBuffer
{
    public int readRows;
    public int loadedRows;
    public int position;

    public RunBuffer(ExternalSorter owner)
    {
        super(owner);
    }

    // Reads the next block of rows of the run into the buffer.
    public void load() throws Exception
    {
        // Reading restarts at the start of the buffer.
        position = 0;
        // At most runBufferRows rows, fewer at the end of the run.
        loadedRows = Math.min(owner.runBufferRows, rowCount - readRows);
        // The run is exhausted. loadedRows 0 tells the caller there is nothing more.
        if (loadedRows < 1)
        {
            loadedRows = 0;
            return;
        }
        // The file is opened and closed for each block.
        file = new RandomAccessFile(path, "r");
        try
        {
            // The long cast keeps the byte offset from overflowing int on long runs.
            file.seek((long) readRows * owner.recordLength);
            file.readFully(buffer.array(), 0, loadedRows * owner.recordLength);
        }
        finally
        {
            file.close();
        }
        // Advances only after a full read succeeded.
        readRows += loadedRows;
    }
}
