// A point of a velocity function (x time, y velocity, value interval velocity).
public class DataPoint
{
	public double x;
	public double y;
	public double z;
	public double value;

	/**
	 * The owner is not kept; every field starts at 0.
	 */
	public DataPoint(CalibrationCurveModel owner) { }
}
