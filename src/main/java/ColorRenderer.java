import java.awt.Color;
import java.awt.Graphics2D;

// Draws a vertical value scale: a bar in its colour with ticks and labels from min (bottom) to max (top)
public class ColorRenderer extends ImageRenderer
{
	public Color color = Color.BLUE;

	public void setLabel(String s)
	{
		title = s;
	}

	@Override
	protected void head(Graphics2D g, int w, int h)
	{
		g.setColor(color);
		// An 8-pixel bar along the right edge.
		g.fillRect(w - 8, 0, 8, h);
		g.setColor(Color.BLACK);
		g.drawString(title, 2, 12);
	}

	@Override
	protected void tick(Graphics2D g, int w, int h, double d, double span, String s)
	{
		// d is the offset above min and span the whole range, so d = span lands at the top. With h
		// 200, span 10 and d 2.5, y is 150.
		int y = h - (int) (d * (h / span));
		g.drawLine(w - 14, y, w - 8, y);
		// Right-aligned to end 16 pixels from the edge; +4 lowers the text to sit near the tick.
		g.drawString(s, w - 16 - g.getFontMetrics().stringWidth(s), y + 4);
	}
}
