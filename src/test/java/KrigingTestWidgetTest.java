import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/** The kriging test fits a spherical variogram to the chosen columns' complete rows, searching within the lag. */
public class KrigingTestWidgetTest
{
    @Test
    public void krigesTheChosenColumns() throws Exception
    {
        MemTable pts = new MemTable();
        pts.setName("pts");
        for (String c : new String[] { "x", "y", "v" }) pts.addColumn(c, ColumnType.Double);
        // The third row has only two entries, so its v cell is never set.
        for (double[] r : new double[][] { { 0, 0, 10 }, { 100, 0, 30 }, { 50, 0 } })
        {
            int i = pts.addRow();
            for (int c = 0; c < r.length; c++) pts.setDouble(i, c, r[c]);
        }
        // The current processor is swapped for one holding pts. The finally block puts the
        // original back for later tests.
        DataProcessor store = new DataProcessor(null, false), saved = ProjectManager.current().processor;
        store.updateColumn(pts, "v");
        ProjectManager.current().processor = store;
        try
        {
            KrigingTestWidget w = new KrigingTestWidget();
            w.xColumnSelector.setValue("x");
            w.yColumnSelector.setValue("y");
            w.valueColumnSelector.setValue("v");
            w.nuggetField.setText("0");
            w.rangeField.setText("100");
            w.sillField.setText("50");
            w.lagField.setText("100");
            // The spherical button runs the fit with nugget 0, range 100, sill 50 and lag 100.
            w.actionPerformed(new ActionEvent(w.sphericalButton, 0, ""));
            // the row without a value is left out
            assertEquals(2, w.xCoords.length);
            SphericalLayer s = w.sphericalLayer;
            // The map's first layer must be painted by the fitted spherical layer itself.
            assertSame(s, w.map.getChart().layers.getLayers().get(0).painter);
            // gamma(30) = 50 (1.5 * 0.3 - 0.5 * 0.3^3) = 21.825, gamma(70) = 43.925, gamma(100) = 50: weights 0.721 and 0.279
            assertEquals(15.58, s.evaluate(30, 0), 1e-9);
            // only the second point lies within the lag, then none
            assertEquals(30, s.evaluate(160, 0), 1e-9);
            // (50, 100) is about 112 from both points, beyond the lag of 100. No point is
            // searched, so the estimate is NaN.
            assertTrue(Double.isNaN(s.evaluate(50, 100)));
        }
        finally
        {
            ProjectManager.current().processor = saved;
        }
    }
}
