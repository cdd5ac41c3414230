// The survey grid geometry: grid (line, trace) positions to map coordinates and back.
public class Camera
{
	public double originX;
	public double originY;
	public double stepX = 1;
	public double stepY = 1;
	public double angle;
	public double outX;
	public double outY;
	public int projectedX;
	public int projectedY;

	// grid position to map coordinates (outX, outY)
	public void update(double i, double j)
	{
		double c = Math.cos(angle), s = Math.sin(angle);
		// Scaled grid steps rotated by angle; e.g. angle 0, steps 25: grid (2,1) gives origin +
		// (50, 25).
		outX = originX + i * stepX * c - j * stepY * s;
		outY = originY + i * stepX * s + j * stepY * c;
	}

	// map coordinates to the nearest grid position (projectedX, projectedY)
	public void project(double x, double y)
	{
		double c = Math.cos(angle), s = Math.sin(angle), dx = x - originX, dy = y - originY;
		// Inverse rotation rounded to the nearest node, so project after update returns the same
		// grid position.
		projectedX = (int) Math.round((dx * c + dy * s) / stepX);
		projectedY = (int) Math.round((dy * c - dx * s) / stepY);
	}

	public double toScreenX(int i, int j) { update(i, j); return outX; }
	public double toScreenY(int i, int j) { update(i, j); return outY; }
}
