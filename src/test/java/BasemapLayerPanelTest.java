/*
 * Swaps fresh tables into the shared AppContext, fills the first with three x, y points and adds a
 * velocity model, then builds the basemap panel of a TomoEikonal3DWidget and presses apply. The
 * plot must hold one layer with the expected data extent. After painting at 200 by 100, the axis
 * minimum and maximum must both be 1500. The finally block removes the model and restores the
 * saved tables, so later tests see the context as it was.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The tomography basemap shows the top depth slice of the last velocity model over the model area. */
public class BasemapLayerPanelTest
{
    @Test
    public void showsTheTopSlice() throws Exception
    {
        AppContext context = AppContext.current();
        DataTable first = context.firstTable, second = context.secondTable;
        context.firstTable = new MemTable();
        context.secondTable = new MemTable();
        // addColumn returns the column's index, which setDouble uses below.
        int x = context.firstTable.addColumn("x", ColumnType.Double), y = context.firstTable.addColumn("y", ColumnType.Double);
        for (double[] p : new double[][] { { 0, 0 }, { 1000, 0 }, { 1000, 400 } })
        {
            int r = context.firstTable.addRow();
            context.firstTable.setDouble(r, x, p[0]);
            context.firstTable.setDouble(r, y, p[1]);
        }
        // smoothed: the top slice holds the water velocity
        DataSeries2 model = new DataSeries2(0, 400, 100, 100, true, true, 1500);
        context.addEikonalModel(model);
        try
        {
            BasemapLayerPanel panel = new TomoEikonal3DWidget().basemap;
            panel.applyButton.doClick();
            Plot plot = panel.plotPanel.getChart();
            assertEquals(1, plot.layers.getLayers().size());
            // 12 points 100 apart along the line, 6 lines 100 apart
            assertEquals(1200, plot.viewport.getMaxX(), 1e-9);
            assertEquals(600, plot.viewport.getMaxY(), 1e-9);
            plot.setSize(200, 100);
            plot.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
            assertEquals(1500, plot.axis.getMinimum(), 1e-3);
            assertEquals(1500, plot.axis.getMaximum(), 1e-3);
        }
        finally
        {
            context.models.remove(model);
            context.firstTable = first;
            context.secondTable = second;
        }
    }
}
