// A value range grown from the values it is given
public class Item
{
	/**
	 * The range starts empty with min above max, so hasValues is false until include is called.
	 */
	protected double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;

	public void reset()
	{
		min = Double.POSITIVE_INFINITY;
		max = Double.NEGATIVE_INFINITY;
	}

	public void include(double v)
	{
		min = Math.min(min, v);
		max = Math.max(max, v);
	}

	public void setValues(double[] values)
	{
		for (double v : values)
			include(v);
	}

	public void addMargin(double m)
	{
		// On an empty range the infinities stay infinite, so the range remains empty.
		min -= m;
		max += m;
	}

	public void setScale(double scale)
	{
		// Scales about the centre: [0, 10] with scale 2 has centre 5 and half-width 10, giving
		// [-5, 15].
		double c = (min + max) / 2, h = (max - min) * scale / 2;
		min = c - h;
		max = c + h;
	}

	public boolean hasValues()
	{
		// Including NaN makes min and max NaN, so this returns false from then on.
		return min <= max;
	}

	public boolean isDefined()
	{
		return hasValues();
	}

	public double getMin()
	{
		return min;
	}

	public double getMax()
	{
		return max;
	}

	public double getTop()
	{
		return min;
	}

	public double getBottom()
	{
		return max;
	}

	public double getFirstValue()
	{
		return min;
	}

	public double getSecondValue()
	{
		return max;
	}
}
