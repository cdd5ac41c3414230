import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

// Draws a horizontal value axis with its title: ticks and labels from min (left) to max (right)
public class ImageRenderer
{
	protected String title = "";

	public void setTitle(String s)
	{
		title = s;
	}

	public BufferedImage render(int w, int h, double min, double max)
	{
		// Size is clamped to at least 1, because BufferedImage rejects zero or negative sizes.
		BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setFont(FontStyles.defaultFont);
		head(g, w, h);
		double step = TickSpacing.niceStep(max - min, 10);
		// The first tick is the first step multiple not below min. For min 3 and step 2, ticks
		// fall at 4, 6 and so on.
		for (double v = Math.ceil(min / step) * step; v <= max; v += step)
			tick(g, w, h, v - min, max - min, CsvParser.format(v, max - min, true));
		g.dispose();
		return img;
	}

	protected void head(Graphics2D g, int w, int h)
	{
		g.setColor(Color.BLACK);
		g.drawString(title, (w - g.getFontMetrics().stringWidth(title)) / 2, 14);
		g.drawLine(0, h - 1, w, h - 1);
	}

	// the tick and label of a value d above min, on a scale of the given span
	protected void tick(Graphics2D g, int w, int h, double d, double span, String s)
	{
		// With w 200 and span 10, a value 2.5 above min lands at x 50.
		int x = (int) (d * (w / span));
		g.drawLine(x, h - 7, x, h - 1);
		g.drawString(s, x - g.getFontMetrics().stringWidth(s) / 2, h - 9);
	}
}
