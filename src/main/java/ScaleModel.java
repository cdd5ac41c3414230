import java.util.ArrayList;

// Scale values at map points, interpolated by inverse squared distance; the base value where there are none.
public class ScaleModel
{
	public final ArrayList<double[]> points = new ArrayList<>();

	public int getPointCount() { return points.size(); }

	public double evaluate(double x, double y, double base)
	{
		double s = 0, w = 0;
		for (double[] p : points)
		{
			double d = 1 / (1e-9 + (x - p[0]) * (x - p[0]) + (y - p[1]) * (y - p[1]));
			s += d * p[2];
			w += d;
		}
		return w > 0 ? s / w : base;
	}

	// the estimate from the points within the radius, inverse squared distance weighted or their plain mean; NaN with none
	public float estimate(double x, double y, float radius, boolean weighted)
	{
		double s = 0, w = 0;
		for (double[] p : points)
		{
			double d2 = (x - p[0]) * (x - p[0]) + (y - p[1]) * (y - p[1]);
			if (d2 > (double) radius * radius) continue;
			double d = weighted ? 1 / (1e-9 + d2) : 1;
			s += d * p[2];
			w += d;
		}
		return (float) (s / w);
	}
}
