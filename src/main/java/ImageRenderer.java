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
		BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.setFont(FontStyles.defaultFont);
		g.drawString(title, (w - g.getFontMetrics().stringWidth(title)) / 2, 14);
		double step = TickSpacing.niceStep(max - min, 10), scale = w / (max - min);
		g.drawLine(0, h - 1, w, h - 1);
		for (double v = Math.ceil(min / step) * step; v <= max; v += step)
		{
			int x = (int) ((v - min) * scale);
			g.drawLine(x, h - 7, x, h - 1);
			String s = CsvParser.format(v, max - min, true);
			g.drawString(s, x - g.getFontMetrics().stringWidth(s) / 2, h - 9);
		}
		g.dispose();
		return img;
	}
}
