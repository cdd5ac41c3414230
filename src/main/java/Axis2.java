import java.awt.Color;

// The value axis of a plot: a range of values mapped onto a table of colours
public class Axis2
{
	protected Color[] colors;
	protected double min = 0, max = 1, autoMin = 0, autoMax = 1;
	protected boolean fixed;

	public Axis2(int count)
	{
		// At least two entries, so the divisor colors.length - 1 is never zero.
		colors = new Color[Math.max(2, count)];
		for (int i = 0; i < colors.length; i++)
		{
			// Default grey ramp: with 30 entries index 1 is 8 and index 29 is 255.
			int v = 255 * i / (colors.length - 1);
			colors[i] = new Color(v, v, v);
		}
	}

	public int size()
	{
		return colors.length;
	}

	public void setColor(int index, Color c)
	{
		colors[index] = c;
	}

	// fills the colours between two set entries by linear blending
	public void interpolate(int from, int to)
	{
		Color a = colors[from], b = colors[to];
		for (int i = from + 1; i < to; i++)
		{
			// t stays strictly between 0 and 1, so the two end colours keep their set values.
			float t = (i - from) / (float) (to - from);
			colors[i] = new Color((int) (a.getRed() + t * (b.getRed() - a.getRed())), (int) (a.getGreen() + t * (b.getGreen() - a.getGreen())),
					(int) (a.getBlue() + t * (b.getBlue() - a.getBlue())));
		}
	}

	public Color getColor(double value)
	{
		// Values outside min..max clamp to the end colours; e.g. min 0, max 1, 30 colours, 0.5
		// gives index 14.
		int i = (int) ((value - min) / (max - min) * (colors.length - 1));
		return colors[Math.max(0, Math.min(colors.length - 1, i))];
	}

	// a fixed range ignores new data ranges until it is released
	public void setRange(double lo, double hi)
	{
		// The data range is always remembered, so resetRange can restore it after a fixed period.
		autoMin = lo;
		autoMax = hi;
		if (fixed)
			return;
		min = lo;
		max = hi;
	}

	public void setFixed(boolean f)
	{
		fixed = f;
	}

	public void resetRange()
	{
		fixed = false;
		setRange(autoMin, autoMax);
	}

	public double getMinimum()
	{
		return min;
	}

	public double getMaximum()
	{
		return max;
	}
}
