// The scale model the analysis panels read: the interpolation layer's points, inverse-distance weighted.
public class ScaleModel extends PointInterpolationLayer
{
	// the interpolated value at (x, y); the base value where there are no points
	public double evaluate(double x, double y, double base)
	{
		// No points gives the base value unchanged.
		return points.isEmpty() ? base : interpolate(x, y);
	}

	// the interpolated value at (x, y) where a point lies within the radius; NaN where none does
	public float estimate(double x, double y, float radius, boolean weighted)
	{
		// One point within radius is enough. Otherwise NaN, including when there are no points.
		for (SamplePoint p : points)
			if (Math.hypot(x - p.x, y - p.y) <= radius) return (float) interpolate(x, y);
		return Float.NaN;
	}
}
