/*
 * Moves the mouse over the second bar of a histogram of counts 1, 3, 0, 6, 10 (20 in all) and
 * checks the counts and percentage shown around that bin.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class HistogramStatsTest
{
	@Test
	void countsAndPercentagesAroundTheBinUnderTheCursor()
	{
		HistogramStatsPanel p = new PickHistogramWidget().stats;
		RecordHeader h = new RecordHeader();
		h.values = new int[] { 1, 3, 0, 6, 10 };
		p.histogramModel.histogram = h;
		p.histogramModel.setSize(400, 200);
		// Painting first fills barX, which gives the bar position the mouse event needs.
		p.histogramModel.paint(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
		p.histogramModel.dispatchEvent(new MouseEvent(p.histogramModel, MouseEvent.MOUSE_MOVED, 0, 0, p.histogramModel.barX[1], 50, 0, false));
		assertEquals(1, p.histogramModel.selectedIndex);
		// Worked example: left count 1 + 3 = 4, right count 0 + 6 + 10 = 16, and 4 out of 20 is 20
		// percent.
		assertEquals("4", p.leftCountLabel.getText());
		assertEquals("16", p.rightCountLabel.getText());
		assertEquals(20.0, Double.parseDouble(p.percentLabel.getText()), 0.01);
		p.updateStats(99);
		// An index of 99, beyond the last bin, puts all 20 counts on the left.
		assertEquals("20", p.leftCountLabel.getText());
	}
}
