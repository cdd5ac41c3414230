/*
 * The task is driven by hand. Each sample row's position is set and apply() called, then finish()
 * builds the smoothed grid, and writeOutputs() samples it back into a new column of the table.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Grids sample values into a surface: deep and negative samples are left out, the means are smoothed and written back. */
public class SurfaceTaskTest
{
    @Test
    public void gridsTheShallowSamplesAndWritesThemBack() throws Exception
    {
        MemTable t = new MemTable();
        t.setName("s");
        for (String c : new String[] { "x", "y", "v" }) t.addColumn(c, ColumnType.Double);
        double[][] rows = { { 0, 0, 10 }, { 0, 0, 20 }, { 20, 20, 90 }, { 40, 40, -5 } };
        for (double[] r : rows) { int i = t.addRow(); for (int c = 0; c < 3; c++) t.setDouble(i, c, r[c]); }
        ProjectManager.current().processor = new DataProcessor(null, false);

        SurfaceTask task = new SurfaceTask(t, "v", "grid", 100, 10, new Feature(0, 0, 4, 4, 0, 0, 10));
        // A null grid is refused when the task is built.
        assertThrows(Exception.class, () -> new SurfaceTask(t, "v", "grid", 100, 10, null));
        task.source = t;
        for (task.row = 0; task.row < t.getRowCount(); task.row++)
        {
            task.posX = t.getDouble(task.row, 0);
            task.posY = t.getDouble(task.row, 1);
            // Row 3 at (40, 40) holds -5 and is dropped for being negative, so only rows 0 and 1
            // are counted.
            task.posZ = task.row == 2 ? 500 : 0; // the third sample lies below the threshold
            task.apply();
        }
        task.finish();
        // Cell (0, 0) is the mean of 10 and 20, which is 15.
        assertEquals(15f, task.getProcessor().valueAt(0, 0), 1e-4);
        assertEquals(15f, task.getProcessor().valueAt(30, 30), 1e-4); // filled by the three smoothing passes
        // The cell at (40, 40) held only the negative sample and stays 0.
        assertEquals(0f, task.getProcessor().valueAt(40, 40));

        // Samples and targets come from the same table, with x in column 0 and y in column 1. Row
        // 0 at (0, 0) therefore gets 15 in the new grid column.
        task.samples = t;
        task.targets = t;
        task.sampleXColumn = task.targetXColumn = 0;
        task.sampleYColumn = task.targetYColumn = 1;
        task.project = AppContext.getInstance();
        task.writeOutputs();
        assertEquals(15, t.getDouble(0, t.getColumnIndex("grid")), 1e-4);
    }
}
