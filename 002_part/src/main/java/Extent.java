/**
 * Holds coordinate fields x1 through y4 and the final ExtentOwner given at construction.
 */
public class Extent {

	public int x1, y1;
	
	public double x2, y2, x3, y3, x4, y4;
	
	final ExtentOwner owner;
	
	protected Extent(ExtentOwner owner)
	{
		this.owner = owner;
	}
}
