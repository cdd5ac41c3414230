// Corrections a polyline is drawn with: a linear moveout slope and a terrain line
public class Calibration
{
	public boolean slopeEnabled, terrainEnabled;
	public double slopeScale = 1000;
	public LinearRegression terrainLine = new LinearRegression();

	// height of the line y = m*x + b at x, negated when opposite
	public float offsetAt(double m, double b, double x, boolean opposite)
	{
		// E.g. m 0.5, b 2, x 4 gives 4, or -4 when opposite.
		double y = m * x + b;
		return (float) (opposite ? -y : y);
	}
}
