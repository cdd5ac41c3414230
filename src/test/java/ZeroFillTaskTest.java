/*
 * Runs ZeroFillTask through the app's job queue on a three-row integer column, checking that it
 * zeroes the values and flags the table changed, and that a task aborted before submission ends
 * Aborted with the table unchanged.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ZeroFillTaskTest
{
    @Test
    public void zeroesTheColumn() throws Exception
    {
        AppContext app = AppContext.getInstance();
        app.source.table = new MemTable();
        DataTable2 table = app.getDocument().getTable();
        // the hidden column name is ""
        table.addColumn("", ColumnType.Int);
        for (int i = 0; i < 3; i++)
            table.setInt(table.addRow(), 0, 5);

        ZeroFillTask task = new ZeroFillTask();
        app.submit(task).join();
        assertEquals(ItemStatus.Finished, task.status);
        assertEquals(0, table.getInt(2, 0));
        assertTrue(table.changed);

        // stopped before it ends, it commits nothing
        table.changed = false;
        ZeroFillTask stopped = new ZeroFillTask();
        // Aborting before submit marks the task stopped before it can run.
        app.getJobs().abort(stopped);
        app.submit(stopped).join();
        assertEquals(ItemStatus.Aborted, stopped.status);
        assertFalse(table.changed);
    }
}
