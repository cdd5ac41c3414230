/*
 * For each table row, zeros one buffer sized to the furthest field end, puts every mapped column's
 * value at its byte offset, writes the buffer to the file and reports progress. Column indexes and
 * the record size are worked out once, before any row is written. Each record is big-endian, since
 * ByteBuffer defaults to that order.
 */
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

// Writes each row of a table as a fixed-length binary record: every export column's value at its byte position, in its type.
public class Exporter
{
    protected String path;
    protected ArrayList<RowData> rows;

    public Exporter(String path, ArrayList<RowData> rows)
    {
        this.path = path;
        this.rows = rows;
    }

    public void run(DataTable2 table, ApplyListener listener) throws Exception
    {
        int size = 0, n = table.getRowCount();
        int[] cols = new int[rows.size()];
        for (int i = 0; i < cols.length; i++)
        {
            RowData r = rows.get(i);
            // A negative arg marks an entry with no place in the record, so its column is never
            // looked up and it is skipped when writing.
            cols[i] = r.arg < 0 ? -1 : table.getColumnIndex(r.column);
            // The record ends at the largest offset plus field width (2 for Short, 4 otherwise);
            // e.g. an Int at 8 and a Short at 12 give max(12, 14) = 14 bytes.
            size = Math.max(size, r.arg + (r.type == ColumnType.Short ? 2 : 4));
        }
        ByteBuffer b = ByteBuffer.allocate(size);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path)))
        {
            for (int row = 0; row < n; row++)
            {
                // Zeroing each record keeps gaps and skipped entries from carrying the previous
                // row's bytes.
                Arrays.fill(b.array(), (byte) 0);
                for (int i = 0; i < cols.length; i++)
                {
                    RowData r = rows.get(i);
                    if (cols[i] < 0) continue;
                    if (r.type == ColumnType.Short) b.putShort(r.arg, (short) table.getInt(row, cols[i]));
                    else if (r.type == ColumnType.Float) b.putFloat(r.arg, table.getFloat(row, cols[i]));
                    else b.putInt(r.arg, table.getInt(row, cols[i]));
                }
                out.write(b.array());
                // Using row + 1 makes the last row report exactly 100; with no rows the loop never
                // runs, so nothing is reported.
                listener.setProgress(100.0 * (row + 1) / n);
            }
        }
    }
}
