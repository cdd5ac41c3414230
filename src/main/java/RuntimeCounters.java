// Static guard counter.
public class RuntimeCounters
{
	/**
	 * Static and shared, a plain int with no synchronisation.
	 */
	public static int count;
}
