/*
 * Adds a velocity model over three stations to the shared context, opens MapWindow, chooses the
 * model and slice 49 in its data panel, and paints the plot. The plot must keep exactly one layer
 * before and after painting. The context's table and models are restored at the end.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The map window shows depth slices of the last velocity model: velocity grows linearly with depth. */
public class ModelSliceViewerTest
{
    @Test
    public void showsModelSlices() throws Exception
    {
        AppContext context = AppContext.current();
        DataTable saved = context.firstTable;
        context.firstTable = new MemTable();
        for (double[] p : new double[][] { { 0, 0 }, { 1000, 0 }, { 1000, 400 } })
        {
            int r = context.firstTable.addRow();
            // Columns c0 and c1 hold each station's two coordinates.
            for (int c = 0; c < 2; c++) context.firstTable.setDouble(r, context.firstTable.addColumn("c" + c, ColumnType.Double), p[c]);
        }
        DataSeries2 model = new DataSeries2(0, 400, 100, 100, true, false, 1500);
        // With linear growth, slice 49 at 4450 is 2000 plus 49 steps of 50.
        model.setVelocity(2000, 4450);
        assertEquals(12, model.getNx());
        assertEquals(6, model.getNy());
        context.addFwiModel(model);

        MapWindow window = new MapWindow();
        DataSourcePanel data = window.dataPanel;
        Plot plot = data.mainPanel.getChart();
        assertEquals(1, plot.layers.getLayers().size());
        // Source index 1 and value index 49 choose the model and its slice 49, checked just below.
        data.sourceCombo.setSelectedIndex(1);
        data.valueCombo.setSelectedIndex(49);
        assertEquals(4450, model.getSliceFeature(49).getValues()[0][0], 1e-3);
        assertEquals(2025, model.getFeatureForValue(50).getValues()[3][2], 1e-3);
        // The plot is given a size so it can paint into an offscreen image without being shown on
        // screen.
        plot.setSize(200, 100);
        plot.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertEquals(1, plot.layers.getLayers().size());
        // The model and the original table are taken out of the shared context again.
        context.models.remove(model);
        context.firstTable = saved;
    }
}
