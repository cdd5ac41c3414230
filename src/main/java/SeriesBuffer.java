// Growable array of long row indices.
public class SeriesBuffer
{
	protected long[] values = new long[16];

	public void set(int i, long v)
	{
		// Grows by doubling, or to i + 1 if larger. Length 16 with i 40 becomes 41.
		if (i >= values.length) values = java.util.Arrays.copyOf(values, Math.max(2 * values.length, i + 1));
		values[i] = v;
	}

}
