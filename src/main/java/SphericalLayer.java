// Ordinary kriging with a spherical variogram of given nugget, range and sill.
public class SphericalLayer extends GaussianLayer
{
	public void setParameters(double nugget, double range, double sill)
	{
		this.nugget = nugget;
		this.sill = sill;
		modelRange = range;
	}

	// the range set by setParameters stays; the radius is the largest lag
	@Override
	public void compute(double range, double radius)
	{
		compute(range, radius, true);
	}

	@Override
	protected double variogram(double h)
	{
		// Zero lag gives 0 rather than the nugget, so a point matches itself exactly.
		if (h <= 0) return 0;
		// Beyond the range r stays at 1, where the model equals the sill.
		double r = Math.min(h / modelRange, 1);
		return nugget + (sill - nugget) * (1.5 * r - 0.5 * r * r * r);
	}
}
