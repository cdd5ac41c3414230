import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Interpolation points are blended with weights (10 / (10 + d²))² into a new column of both project tables. */
public class PointInterpolationLayerTest
{
    @Test
    public void writesInterpolatedValuesIntoTheTables() throws Exception
    {
        // The project tables are swapped for empty ones here and put back in the finally block, so
        // later tests see the originals.
        AppContext c = AppContext.current();
        DataTable first = c.firstTable, second = c.secondTable;
        c.firstTable = new MemTable();
        c.secondTable = new MemTable();
        // the x and y columns share one hidden name, "", so a station with value v stands at (v, v)
        int xy = c.firstTable.addColumn("", ColumnType.Double);
        // The three stations stand at (0, 0), (10, 10) and (20, 20).
        for (double v : new double[] { 0, 10, 20 }) c.firstTable.setDouble(c.firstTable.addRow(), xy, v);
        try
        {
            PointInterpolationLayer layer = new PointInterpolationLayer();
            // With no points placed, the estimate is 1000.
            assertEquals(1000, layer.interpolate(5, 5), 1e-9);
            layer.addPoint(0, 0, 5, 5);
            layer.getSelectedPoint().value = 2000;
            // With only one point, every place weighs that point alone, so the estimate here is
            // its 2000.
            layer.addPoint(20, 20, 5, 5);
            // a new point starts at the estimate where it is placed
            assertEquals(2000, layer.getSelectedPoint().value, 1e-9);
            layer.getSelectedPoint().value = 4000;
            // Station 0 is 800 squared away from the 4000 point, with weight (10 / 810)² = 1 /
            // 6561 against 1, so (2000 · 6561 + 4000) / 6562 = 2000 + 2000 / 6562. The middle
            // station has equal weights, which gives 3000.
            layer.applyBounds();
            int col = c.firstTable.getColumnIndex(ColumnNames.get(0));
            assertEquals(2000 + 2000 / 6562.0, c.firstTable.getDouble(0, col), 1e-6);
            assertEquals(3000, c.firstTable.getDouble(1, col), 1e-6);
            assertEquals(4000 - 2000 / 6562.0, c.firstTable.getDouble(2, col), 1e-6);
            assertTrue(c.secondTable.hasColumn(ColumnNames.get(0)));
        }
        finally
        {
            c.firstTable = first;
            c.secondTable = second;
        }
    }
}
