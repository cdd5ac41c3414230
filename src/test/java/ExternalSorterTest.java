/*
 * Builds a three-row table whose keys are out of order, gives each row a short trace, and runs the
 * external sorter. It then reads the sorted records back from the sorter's input buffer and checks
 * their key, source row and first sample.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class ExternalSorterTest
{
    @Test
    public void sortsTracesByKeyUntilTheHiddenFileModeStopsIt() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Application.getInstance().prepare();
        AppContext app = AppContext.getInstance();
        app.source.table = new MemTable();
        app.items.clear();
        app.setName("p");
        new java.io.File(app.getOutputDirectory()).mkdirs();
        DataTable2 table = app.getTableManager().getActive();
        table.setName("");
        table.addColumn("", ColumnType.Int);
        // Keys 30, 10 and 20 sit in rows 0, 1 and 2; each row gets the trace {key, -key, 0}
        // sampled at 4 ms.
        int[] keys = { 30, 10, 20 };
        for (int key : keys)
        {
            table.setInt(table.addRow(), 0, key);
            app.items.add(new SizedItem(new AudioBuffer(new float[] { key, -key, 0 }, 4f)));
        }

        ExternalSorter sorter = new ExternalSorter("", null);
        ProgressMonitor monitor = new ProgressMonitor();
        assertFalse(sorter.matches(monitor));

        assertEquals(1, sorter.runFiles.size());
        // One run file was produced, and its path no longer exists on disk after matches returns.
        assertFalse(new java.io.File(sorter.runFiles.get(0).path).exists());
        DataRecord record = new DataRecord(3);
        // Sorting by key gives the order 10, 20, 30, which came from rows 1, 2 and 0.
        int[] rows = { 1, 2, 0 };
        for (int i = 0; i < 3; i++)
        {
            // Records are fixed length, so record i starts at i times recordLength in the buffer.
            record.readFrom(sorter.inputBuffer, i * sorter.recordLength);
            assertEquals(10 * (i + 1), record.minIndex);
            assertEquals(rows[i], record.centerIndex);
            // The first sample is rebuilt from its stored form as value times scale plus offset
            // and must match the key within 0.01.
            assertEquals(10 * (i + 1), record.values[0] * record.scale + record.offset, 0.01);
        }
    }
}
