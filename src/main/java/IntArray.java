import java.util.Arrays;

// A growable array of ints.
public class IntArray
{
	protected int[] values = new int[16];

	public int get(int i) { return values[i]; }

	public void set(int i, int v)
	{
		// Grows to the larger of double the size or i + 1, so set(40) on 16 slots gives 41.
		if (i >= values.length) values = Arrays.copyOf(values, Math.max(2 * values.length, i + 1));
		values[i] = v;
	}

	// sorts the first n values
	public void sort(int n) { Arrays.sort(values, 0, n); }
}
