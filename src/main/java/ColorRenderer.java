import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

// Draws a vertical value scale: a bar in its colour with ticks and labels from min (bottom) to max (top)
public class ColorRenderer
{
	public Color color = Color.BLUE;
	protected String label = "";

	public void setLabel(String s)
	{
		label = s;
	}

	public BufferedImage render(int w, int h, double min, double max)
	{
		BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(color);
		g.fillRect(w - 8, 0, 8, h);
		g.setColor(Color.BLACK);
		g.setFont(FontStyles.defaultFont);
		g.drawString(label, 2, 12);
		double step = TickSpacing.niceStep(max - min, 10), scale = h / (max - min);
		for (double v = Math.ceil(min / step) * step; v <= max; v += step)
		{
			int y = h - (int) ((v - min) * scale);
			g.drawLine(w - 14, y, w - 8, y);
			String s = CsvParser.format(v, max - min, true);
			g.drawString(s, w - 16 - g.getFontMetrics().stringWidth(s), y + 4);
		}
		g.dispose();
		return img;
	}
}
