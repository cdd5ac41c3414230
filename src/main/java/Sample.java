// One pick of a series: depth with its line and point.
public class Sample
{
	/**
	 * line and point say where the depth was picked.
	 */
	public double depth;
	public int line;
	public int point;
}
