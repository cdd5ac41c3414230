/*
 * Renders Plot2 layers into images over a 0 to 100 viewport and checks pixel colours. One test
 * places a crosshair with a mouse press on CursorPanel beside a green curve; the other places a
 * marker from a table row.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class OverlayTest
{
	@Test
	void crosshairFollowsPressAndCurveIsDrawn()
	{
		CursorPanel panel = new CursorPanel();
		panel.setSize(200, 100);
		Plot2 plot = panel.getPlot();
		CurveRenderer curve = new CurveRenderer();
		curve.amplitude = 50;
		curve.velocity = 2000;
		plot.addLayer(curve, 0);
		plot.viewport.setXRange(0, 100);
		plot.viewport.setYRange(0, 100);
		plot.render(200, 100);
		// Pixel (150, 30) in a 200x100 image is world (75, 70): x scales by 2, and y runs upward,
		// so 100 - 30 = 70.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 150, 30, 1, false, MouseEvent.BUTTON1));
		assertEquals(75, plot.crosshair.scaleX, 1e-9);
		assertEquals(70, plot.crosshair.scaleY, 1e-9);
		BufferedImage img = plot.render(200, 100);
		// The pixel at the press and one lower in the same column are no longer white, showing the
		// dot and the vertical line.
		assertNotEquals(Color.WHITE.getRGB(), img.getRGB(150, 30), "crosshair dot");
		assertNotEquals(Color.WHITE.getRGB(), img.getRGB(150, 90), "vertical line");
		// More than ten green pixels show that the curve layer was drawn.
		assertTrue(ChartPlotTest.count(img, Color.GREEN) > 10);
	}

	@Test
	void markersSitAtTheirTableRows() throws Exception
	{
		AppContext c = AppContext.getInstance();
		c.secondTable.addColumn("", ColumnType.Double);
		c.secondTable.setRowCount(1);
		c.secondTable.setDouble(0, 0, 50);
		// Marker id 7 is tied to table row 0, whose column 0 holds 50.
		c.secondBuffer.put(7, 0);
		MarkerLayer m = new MarkerLayer("");
		m.addMarker(7, Color.BLUE);
		Plot2 plot = new Plot2();
		plot.addLayer(m, 0);
		plot.viewport.setXRange(0, 100);
		plot.viewport.setYRange(0, 100);
		// World 50 on a 0 to 100 range is pixel 100 of 200 across and pixel 50 of 100 down.
		assertEquals(Color.BLUE.getRGB(), plot.render(200, 100).getRGB(100, 50));
	}
}
