import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/** Estimating on the project grid fills each node, where a point of the interpolation layer lies within the search radius, with its interpolation. */
public class SimulationPanelTest
{
    @Test
    public void estimatesEveryGridNode()
    {
        AppContext c = AppContext.getInstance();
        c.grid = new Feature(0, 0, 4, 4, 0, 0, 10);
        ScaleModel m = c.getEstimator();
        for (double[] v : new double[][] { { 0, 0, 10 }, { 40, 40, 30 } })
        {
            SamplePoint p = new SamplePoint(m);
            p.x = v[0];
            p.y = v[1];
            p.value = v[2];
            m.points.add(p);
        }

        SimulationPanel p = new SimulationPanel();
        p.sizeField.setText("1000");
        p.actionPerformed(new ActionEvent(p.runButton, 0, ""));
        float[][] v = c.grid.getValues();
        assertEquals(10, v[0][0], 1e-3);
        assertEquals(30, v[4][4], 1e-3);
        assertEquals(20, v[2][2], 1e-3);

        p.sizeField.setText("5");
        p.actionPerformed(new ActionEvent(p.runButton, 0, ""));
        assertTrue(Float.isNaN(c.grid.getValues()[2][2]));
    }
}
