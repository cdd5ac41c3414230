// One vertical grid line in data and screen coordinates
public class GridLine
{
	/**
	 * x, startY and endY are data coordinates; the double fields hold their screen positions.
	 */
	public int x, startY, endY;
	public double startScreenX, startScreenY, endScreenX, endScreenY;
}
