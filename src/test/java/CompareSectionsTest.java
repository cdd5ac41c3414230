/*
 * Checks that the segment panel's comparison view swaps which of two loaded sections it paints,
 * and that side-by-side mode paints a different section on each side of the split. The two
 * sections differ only in the value of column "a" (-5 against 5), so the colour of one sampled
 * pixel tells which section covers that spot.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CompareSectionsTest
{
	/**
	 * Builds a four-trace section: column "a" holds v in every trace and column "b" holds the
	 * trace number 0 to 3.
	 */
	static DataSet section(double v)
	{
		DataSet ds = new DataSet();
		ds.getSchema().addField("", "a", ColumnType.Double);
		ds.getSchema().addField("", "b", ColumnType.Double);
		for (int t = 0; t < 4; t++)
		{
			ds.addTrace().getValues().setValue(0, v);
			ds.getTrace(t).getValues().setValue(1, t);
		}
		return ds;
	}

	int centre(ComparisonPanel view, int x)
	{
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		view.paint(img.getGraphics());
		// Renders into a fresh 200x100 image and reads row 27, so the pixel colour at column x
		// stands for the section painted there.
		return img.getRGB(x, 27);
	}

	@Test
	void toggleSwapAndSideBySide()
	{
		SegyViewPanel seg = new SegyViewPanel();
		ComparisonPanel view = seg.traceView;
		view.setSize(200, 100);
		view.updatePanel(0, "low", section(-5));
		view.updatePanel(1, "high", section(5));
		int first = centre(view, 100);
		seg.actionPerformed(new ActionEvent(seg.swapButton, 0, ""));
		assertEquals(1, view.activeIndex);
		assertNotEquals(first, centre(view, 100));
		seg.actionPerformed(new ActionEvent(seg.sideBySideRadio, 0, ""));
		assertEquals(CompareMode.SideBySide, view.layoutMode);
		// With the split at x=100, x=50 lies left of it and must match the colour seen before the
		// swap, while x=150 on the right must not.
		view.splitX = 100;
		assertEquals(first, centre(view, 50));
		assertNotEquals(first, centre(view, 150));
	}
}
