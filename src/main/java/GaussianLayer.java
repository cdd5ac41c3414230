// Ordinary kriging with a Gaussian variogram (nugget 0, sill the variance of the values): a 50 x 50 surface
// estimated from the points within the search radius, drawn as coloured cells.
public class GaussianLayer extends ExponentialLayer
{
	protected double nugget, sill = 1, modelRange = 1;

	public GaussianLayer()
	{
		enabled = true;
	}

	public void setData(double[] x, double[] y, double[] z)
	{
		super.setData(x, y, z);
		double m = 0, v = 0;
		for (double a : z) m += a / z.length;
		for (double a : z) v += (a - m) * (a - m) / z.length;
		// equal values or a single point give zero variance; sill 1 keeps the variogram from being
		// flat zero
		sill = v > 0 ? v : 1;
	}

	// variogram range and search radius (the largest lag)
	public void compute(double range, double radius)
	{
		modelRange = range;
		compute(range, radius, true);
	}

	protected double variogram(double h)
	{
		// the factor 3 makes range the practical range: at h = range the variogram is 1 - e^-3,
		// about 95% of the sill
		return h <= 0 ? 0 : nugget + (sill - nugget) * (1 - Math.exp(-3 * h * h / (modelRange * modelRange)));
	}

	@Override
	public double evaluate(double x, double y)
	{
		java.util.ArrayList<Integer> near = new java.util.ArrayList<>();
		for (int i = 0; i < xs.length; i++)
			if (Math.hypot(xs[i] - x, ys[i] - y) <= radius) near.add(i);
		int n = near.size();
		// NaN when no point lies within the search radius
		if (n == 0) return Double.NaN;
		Matrix a = new Matrix(n + 1, n + 1), b = new Matrix(n + 1, 1);
		for (int i = 0; i < n; i++)
		{
			int p = near.get(i);
			for (int j = 0; j < n; j++) a.data[i][j] = variogram(Math.hypot(xs[p] - xs[near.get(j)], ys[p] - ys[near.get(j)]));
			// the added row and column force the weights to sum to 1; a[n][n] stays 0
			a.data[i][n] = a.data[n][i] = 1;
			b.data[i][0] = variogram(Math.hypot(xs[p] - x, ys[p] - y));
		}
		b.data[n][0] = 1;
		Matrix w = a.solve(b);
		double z = 0;
		for (int i = 0; i < n; i++) z += w.data[i][0] * zs[near.get(i)];
		return z;
	}
}
