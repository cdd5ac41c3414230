import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/** Estimating on the project grid fills each node within the search radius of a layer point with its interpolation. */
public class SimulationPanelTest
{
    @Test
    public void estimatesEveryGridNode()
    {
        AppContext c = AppContext.getInstance();
        c.grid = new Feature(0, 0, 4, 4, 0, 0, 10);
        ScaleModel m = c.getEstimator();
        m.addPoint(0, 0, 5, 5);
        m.getSelectedPoint().value = 10;
        m.addPoint(40, 40, 5, 5);
        m.getSelectedPoint().value = 30;

        SimulationPanel p = new SimulationPanel();
        // A radius of 1000 lets both points reach node [2][2], which gets 20, the mean of 10 and
        // 30.
        p.sizeField.setText("1000");
        p.actionPerformed(new ActionEvent(p.runButton, 0, ""));
        assertEquals(20, c.grid.getValues()[2][2], 1e-3);

        // A radius of 5 reaches neither point, so the node is left NaN.
        p.sizeField.setText("5");
        p.actionPerformed(new ActionEvent(p.runButton, 0, ""));
        assertTrue(Float.isNaN(c.grid.getValues()[2][2]));
    }
}
