/*
 * Runs three checks on chart pieces with two helpers: paint renders a component at its current
 * size into an RGB image, and count tallies the pixels of one exact colour. The first test stacks
 * two charts in a 200 by 400 panel and gives the top one a series. It checks the range, the height
 * and the red and light grey pixels, then that disabling removes the grid and showing one pane
 * hides the second. The other two tests check nice tick steps and a point-in-polygon test far from
 * the origin.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ChartPlotTest
{
	static BufferedImage paint(javax.swing.JComponent c)
	{
		// BufferedImage needs a positive width and height, so the component must be sized before
		// this is called.
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		return img;
	}

	static int count(BufferedImage img, Color c)
	{
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				n += img.getRGB(x, y) == c.getRGB() ? 1 : 0;
		return n;
	}

	@Test
	void stackedChartsPlotSeriesWithGrid()
	{
		MultiLayerPanel panel = new MultiLayerPanel(2);
		panel.layers.get(0).xs = new double[] { 0, 10 };
		panel.layers.get(0).ys = new double[] { 0, 100 };
		panel.setVisibleCount(2);
		panel.setSize(200, 400);
		panel.layoutPanes();
		ChartPanel2 top = panel.panes.get(0);
		top.getChart().refresh();
		top.doLayout();
		assertEquals(10, top.getChart().viewport.getMaxX());
		assertEquals(200, top.getHeight());
		assertTrue(count(paint(top), Color.RED) > 100, "series and frame drawn in red");
		assertTrue(count(paint(top), Color.LIGHT_GRAY) > 50, "grid drawn");
		panel.setAllEnabled(false);
		assertEquals(0, count(paint(top), Color.LIGHT_GRAY));
		panel.setVisibleCount(1);
		assertFalse(panel.panes.get(1).isVisible());
	}

	@Test
	void tickSpacingIsNice()
	{
		assertEquals(10, TickSpacing.niceStep(100, 10), 1e-9);
		assertEquals(1, TickSpacing.niceStep(7, 10), 1e-9);
		assertEquals(0.05, TickSpacing.niceStep(0.5, 10), 1e-9);
	}

	@Test
	void polygonContainsAtNegativeCoordinates()
	{
		Polygon p = new Polygon(new double[] { -1000010, -1000000, -1000000, -1000010 }, new double[] { -1000010, -1000010, -1000000, -1000000 });
		assertTrue(p.contains(-1000005, -1000005));
		assertFalse(p.contains(-999995, -1000000), "outside, 5 units right of a corner");
	}
}
