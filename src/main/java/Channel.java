/*
 * Draws one chart row into its own image: a grey on/off box, the label in the channel colour, and,
 * while active, the table column whose name equals the label as a line scaled to the row. Each
 * render records the row's top and the label's pixel width, which handleClick and hitsLabel read
 * afterwards, so their hit tests follow the last render.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

// One row of a channel chart: a table column drawn as a line, with its label and an on/off box
public class Channel
{
	protected DataTable table;
	protected String label = "";
	protected Color color = Color.BLUE;
	protected boolean active = true;
	protected int top, labelWidth;

	public void setDataSource(DataTable t) { table = t; }
	public void setLabel(String s) { label = s; }
	public void setColor(Color c) { color = c; }
	public void setActive(boolean a) { active = a; }
	public boolean isActive() { return active; }

	public void reset()
	{
		label = "";
		active = true;
	}

	// the on/off box left of the label toggles the channel
	public boolean handleClick(int x, int y)
	{
		// The box spans 2 to 12 on both axes from the row's top, the same rectangle render draws.
		if (x < 2 || x > 12 || y < top + 2 || y > top + 12)
			return false;
		active = !active;
		return true;
	}

	public boolean hitsLabel(int x, int y)
	{
		return x >= 14 && x <= 14 + labelWidth && y >= top && y <= top + 14;
	}

	public Image render(int x, int y, int w, int h)
	{
		top = y;
		BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.GRAY);
		g.drawRect(2, 2, 10, 10);
		g.drawLine(0, h - 1, w, h - 1);
		if (active)
			g.fillRect(4, 4, 7, 7);
		g.setColor(color);
		// Measured here so that hitsLabel tests against the width of the text as last drawn.
		labelWidth = g.getFontMetrics().stringWidth(label);
		g.drawString(label, 14, 12);
		try
		{
			if (active && table != null && table.hasColumn(label))
			{
				int col = table.getColumnIndex(label), n = table.getRowCount();
				double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
				for (int r = 0; r < n; r++)
				{
					min = Math.min(min, table.getDouble(r, col));
					max = Math.max(max, table.getDouble(r, col));
				}
				// The 1e-9 floor keeps a flat column from dividing by zero; for w = 200 and 5 rows
				// sx is 50, so points fall at x = 0, 50, 100, 150, 200.
				double sy = (h - 20) / Math.max(max - min, 1e-9), sx = w / (double) Math.max(n - 1, 1);
				// The minimum lands at h - 2 and the maximum at h - 2 - (h - 20) = 18, below the
				// label.
				for (int r = 1; r < n; r++)
					g.drawLine((int) ((r - 1) * sx), h - 2 - (int) ((table.getDouble(r - 1, col) - min) * sy), (int) (r * sx),
							h - 2 - (int) ((table.getDouble(r, col) - min) * sy));
			}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
		g.dispose();
		return img;
	}
}
