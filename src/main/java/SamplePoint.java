// A control point of a PointInterpolationLayer: position, radii, value and where it was last drawn.
public class SamplePoint
{
	public double x, y, radiusX, radiusY, value;
	/**
	 * Pixel position where the point was last drawn.
	 */
	public int pixelX, pixelY;

	/**
	 * owner is not kept.
	 */
	public SamplePoint(PointInterpolationLayer owner)
	{
	}
}
