import java.io.RandomAccessFile;
import java.util.logging.Logger;

// A table file of fixed rows (one double per column): written in blocks, read back in batches of traces.
public class TableWriter
{
    protected String path;
    protected int columnCount;
    protected int batchSize;
    protected RandomAccessFile file;

    public TableWriter(String path, String name, DataTable table, int batchSize) throws Exception
    {
        this.path = path;
        this.columnCount = table.getColumnCount();
        this.batchSize = batchSize;
        file = new RandomAccessFile(path, "rw");
    }

    public void write(DataTable table) throws Exception
    {
        // Seeking to the end makes each write append after the rows already in the file.
        file.seek(file.length());
        for (int r = 0; r < table.getRowCount(); r++)
            for (int c = 0; c < columnCount; c++)
                file.writeDouble(table.getDouble(r, c));
    }

    public void close(Logger log) throws Exception
    {
        file.close();
    }

    public int getBatchSize()
    {
        return batchSize;
    }

    public int getRecordCount()
    {
        // Only whole rows count: a 100-byte file with 3 columns (24-byte rows) gives 4 rows.
        return (int) (new java.io.File(path).length() / (8L * columnCount));
    }

    // Reads count rows from position on as traces with the row's values as header values.
    public void readBatch(DataSet batch, int position, int count) throws Exception
    {
        // The batch is cleared first, so it holds only this call's rows.
        batch.clear(false);
        try (RandomAccessFile in = new RandomAccessFile(path, "r"))
        {
            // Row position starts at byte 8 * columnCount * position, and the long arithmetic
            // avoids int overflow.
            in.seek(8L * columnCount * position);
            // Reading stops at the file's last row, so a batch past the end comes back short or
            // empty.
            for (int r = position; r < Math.min(position + count, getRecordCount()); r++)
            {
                ValueSink values = batch.addTrace().getValues();
                for (int c = 0; c < columnCount; c++)
                    values.setValue(c, in.readDouble());
            }
        }
    }
}
