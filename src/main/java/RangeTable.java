import java.util.ArrayList;

// Cells of value ranges; evaluate finds the cells a position falls in and the value they expect there.
public class RangeTable
{
	public ArrayList<RangeCell> cells = new ArrayList<RangeCell>();
	public int matchCount;
	public boolean locked;
	public boolean alternate;
	public double expected;
	protected double tolerance;

	public void evaluate(double from, double to, double range)
	{
		matchCount = 0;
		// A cell matches when [from, to] lies inside it, widened by range on both sides.
		for (RangeCell c : cells)
			if (from >= c.lowerBound - range && to <= c.upperBound + range)
			{
				matchCount++;
				// expected and tolerance come from the last matching cell: bounds 10 and 20 give
				// 15 ± 5. With no match, both keep their earlier values.
				expected = 0.5 * (c.lowerBound + c.upperBound);
				tolerance = 0.5 * (c.upperBound - c.lowerBound);
			}
	}

	public double getTolerance() { return tolerance; }
}
