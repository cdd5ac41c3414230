// Selection, orientation count and grid display flag of a trace.
public class TraceState
{
	public boolean selected, grid;
	public int count;

	/**
	 * A negative n lowers the count.
	 */
	public void advance(int n) { count += n; }
}
