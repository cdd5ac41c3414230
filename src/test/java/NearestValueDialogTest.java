/*
 * Builds a target table and a stored point table, makes the point table reachable as the current
 * project's processor, and runs the dialog's nearest search by table and column names. It then
 * checks the values written to the target's out column.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Fills a survey column from the nearest point of a stored table, skipping values below the threshold. */
public class NearestValueDialogTest
{
    @Test
    public void fillsFromTheNearestPoint() throws Exception
    {
        MemTable target = new MemTable();
        target.addColumn("", ColumnType.Double);
        target.addColumn("out", ColumnType.Double);
        // Only column 0 of the target is filled, with 0 and 10; column 1 takes the results.
        target.setDouble(target.addRow(), 0, 0);
        target.setDouble(target.addRow(), 0, 10);
        AppContext.getInstance().secondTable = target;

        MemTable pts = new MemTable();
        pts.setName("pts");
        for (String c : new String[] { "sx", "sy", "v" }) pts.addColumn(c, ColumnType.Double);
        // The point at (10, 10) holds -5000, below the threshold, so the second target takes 7
        // from (9, 9) instead.
        double[][] rows = { { 1, 1, 5 }, { 9, 9, 7 }, { 10, 10, -5000 } };
        for (double[] r : rows) { int i = pts.addRow(); for (int c = 0; c < 3; c++) pts.setDouble(i, c, r[c]); }
        // updateColumn stores column v of pts, and setting store as the processor lets the dialog
        // find the table by the name pts.
        DataProcessor store = new DataProcessor(null, false);
        store.updateColumn(pts, "v");
        ProjectManager.current().processor = store;

        NearestValueDialog d = new NearestValueDialog("");
        d.outputSelector.setItems(new ArrayList<String>(Arrays.asList("out")));
        d.nameSelector.setValue("pts");
        // refreshList runs after the table name is chosen, so the column selectors hold pts's
        // columns before sx, sy and v are picked.
        d.refreshList();
        d.xSelector.setValue("sx");
        d.ySelector.setValue("sy");
        d.valueSelector.setValue("v");
        assertTrue(d.computeNearest());
        assertEquals(5.0, target.getDouble(0, 1));
        assertEquals(7.0, target.getDouble(1, 1));
        d.dispose();
    }
}
