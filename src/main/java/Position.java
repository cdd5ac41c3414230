// A position of a data set: its origin and its offset from there.
public class Position
{
	/**
	 * Origin (x0, y0) and offset (dx, dy) are kept apart; all start at 0.
	 */
	public double x0, y0, dx, dy;
}
