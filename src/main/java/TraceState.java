// Selection and orientation count of a trace.
public class TraceState
{
	public boolean selected;
	public int count;

	public void advance(int n) { count += n; }
}
