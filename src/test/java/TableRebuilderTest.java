/*
 * Checks that matching trace rows against the primary key table adds a count column to the key
 * table. Trace keys 1, 1, 2 and 0 against key rows 1, 2 and 3 give counts 2, 1 and 0, and the
 * trace key 0 matches no key row.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class TableRebuilderTest
{
    @Test
    public void countsTraceRowsPerKey() throws Exception
    {
        System.setProperty("user.home", java.nio.file.Files.createTempDirectory("home").toString());
        Application.getInstance().prepare();
        AppContext app = AppContext.getInstance();
        app.source.table = new MemTable();
        app.firstTable = new MemTable();
        // every hidden column name is "": one trace column is key and value alike
        DataTable2 traces = app.getTableManager().getActive();
        traces.addColumn("", ColumnType.Int);
        for (int key : new int[] { 1, 1, 2, 0 })
            traces.setInt(traces.addRow(), 0, key);
        DataTable keys = app.getPrimaryTable();
        keys.setName("k");
        keys.addColumn("k", ColumnType.Int);
        for (int key : new int[] { 1, 2, 3 })
            keys.setInt(keys.addRow(), 0, key);

        assertTrue(new TableRebuilder().matches(new ProgressMonitor()));
        // The count column is found by the same empty name, and the rows below read it for keys 1,
        // 2 and 3 in order.
        int counts = keys.getColumnIndex("");
        assertEquals(2, keys.getInt(0, counts));
        assertEquals(1, keys.getInt(1, counts));
        // Key 3 occurs in no trace row, so its count is 0 rather than missing.
        assertEquals(0, keys.getInt(2, counts));
    }
}
