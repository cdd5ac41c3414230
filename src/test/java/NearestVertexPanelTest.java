import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Clicks on the project panel's map draw the project polygon, which then tells points inside from outside and is listed
 *  when the layered project is opened again; the upper map reads out the point under the mouse. */
public class NearestVertexPanelTest
{
    @Test
    public void drawsTheProjectPolygon(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        AppContext.current().setName("survey");
        ColorFlag.create().setName("model1");
        ProjectPanel panel = new ProjectPanel();
        Plot canvas = panel.lowerView.mapView.getMapCanvas();
        // a pixel (px, py) is the point (px, 100 - py)
        canvas.viewport.setDimensions(100, 100);
        canvas.viewport.setXRange(0, 100);
        canvas.viewport.setYRange(0, 100);
        // three corners, then a click next to the first closes the polygon
        for (int[] p : new int[][] { { 10, 90 }, { 90, 90 }, { 50, 10 }, { 11, 89 } })
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, p[0], p[1], 1, false));
        // The polygon lives in the shared context, so the finally block clears it for later tests.
        Polygon poly = AppContext.current().getPolygon();
        try
        {
            // The corners become (10,10), (90,10) and (50,90). The closing click adds no vertex.
            assertArrayEquals(new double[] { 10, 90, 50 }, poly.xs, 1e-9);
            assertArrayEquals(new double[] { 10, 10, 90 }, poly.ys, 1e-9);
            assertTrue(poly.contains(50, 40));
            // The edge from (10,10) to (50,90) is at x = 35 when y = 60, so (15,60) lies outside.
            assertFalse(poly.contains(15, 60));
            // A new panel lists survey, the project the polygon was saved with, as its second
            // choice.
            assertEquals("survey", new ProjectPanel().lowerView.choiceBox.getItemAt(1));
            Plot upper = panel.upperView.mapView.getMapCanvas();
            upper.viewport.setDimensions(100, 100);
            upper.viewport.setXRange(0, 100);
            upper.viewport.setYRange(0, 100);
            upper.dispatchEvent(new MouseEvent(upper, MouseEvent.MOUSE_MOVED, 0, 0, 30, 40, 0, false));
            assertEquals(30, panel.upperView.pointerTool.worldX, 1e-9);
            // Pixel (30,40) is world (30,60) because y is flipped.
            assertEquals(60, panel.upperView.pointerTool.worldY, 1e-9);
        }
        finally
        {
            poly.clear();
        }
    }
}
