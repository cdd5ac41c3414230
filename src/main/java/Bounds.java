// A rectangle in drawing units
public class Bounds
{
	public float x, y, width, height;
}
