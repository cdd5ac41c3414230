import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

public class FileExportTaskTest
{
    @Test
    public void writesEachFileRowThenItsTraces() throws Exception
    {
        AppContext app = AppContext.getInstance();
        // the hidden column names are all "": one column is file id, toss flag and values at once,
        // so only rows of id 0 are kept; traces belong to a file by the primary key column "0" and show column ""
        app.firstTable = new MemTable();
        app.firstTable.addColumn("", ColumnType.Int);
        for (int id : new int[] { 0, 3, 0 })
            app.firstTable.setInt(app.firstTable.addRow(), 0, id);
        app.source.table = new MemTable();
        app.source.table.setName("");
        app.source.table.addColumn("0", ColumnType.Int);
        app.source.table.addColumn("", ColumnType.Int);
        for (int id : new int[] { 0, 0, 3 })
            app.source.table.setInt(app.source.table.addRow(), 0, id);

        FileExportTask task = new FileExportTask();
        task.filePath = Files.createTempFile("export", ".txt").toString();
        // join waits until the task has finished.
        app.submit(task).join();
        assertEquals(ItemStatus.Finished, task.status);
        List<String> lines = Files.readAllLines(java.nio.file.Path.of(task.filePath));
        // Two file rows of id 0, each followed by its two id-0 traces: 2 × (1 + 2) = 6 lines.
        assertEquals(6, lines.size());
        assertTrue(lines.get(0).startsWith("0 "));
    }
}
