// A straight axis: start, end, tick step and direction angle (radians)
public class Axis
{
	/**
	 * Public fields are set directly; the getters only read them.
	 */
	public double start, end, step, angle;

	public double getStart() { return start; }
	public double getEnd() { return end; }
	public double getStep() { return step; }
	public double getAngle() { return angle; }
}
