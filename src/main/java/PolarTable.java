import java.util.ArrayList;

// Positions given by radius and angle (degrees), looked up by index.
public class PolarTable
{
	public ArrayList<double[]> points = new ArrayList<double[]>();

	/**
	 * Points hold {radius, degrees}; 90 degrees gives x near 0 and y equal to the radius.
	 */
	public double getX(int i) { double[] p = points.get(i); return p[0] * Math.cos(Math.toRadians(p[1])); }
	public double getY(int i) { double[] p = points.get(i); return p[0] * Math.sin(Math.toRadians(p[1])); }
}
