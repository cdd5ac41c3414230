import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/** The canvas tools mark the data set's position by its dead (Raman) or muted (fluorescence) trace count, and unmark it. */
public class ToolPanelTest
{
    @Test
    public void marksAndUnmarksThePosition()
    {
        DataSet ds = new DataSet();
        ds.addTrace().dead = true;
        ds.addTrace();
        ds.position.x0 = 100; ds.position.y0 = 200; ds.position.dx = 30; ds.position.dy = 40;
        AppContext c = AppContext.getInstance();
        // The mark lists belong to the shared context and may hold marks from earlier tests.
        c.ramanMarks.clear();

        ToolPanel p = new ToolPanel();
        p.setDataset(ds);
        p.actionPerformed(new ActionEvent(p.addButton, 0, ""));
        // The mark is x0 + dx, y0 + dy and the dead trace count: 100 + 30, 200 + 40 and 1.
        assertArrayEquals(new double[] { 130, 240, 1 }, c.ramanMarks.get(0));
        assertTrue(c.fluorescenceMarks.isEmpty());

        // Remove takes the mark out again.
        p.actionPerformed(new ActionEvent(p.removeButton, 0, ""));
        assertTrue(c.ramanMarks.isEmpty());
    }
}
