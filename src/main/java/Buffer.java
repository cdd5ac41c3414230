import java.util.HashMap;

// Index of a table: key value to row, -1 where the key is missing.
public class Buffer
{
	protected HashMap<Integer, Integer> rows = new HashMap<Integer, Integer>();

	public void put(int key, int row) { rows.put(key, row); }
	public boolean contains(int key) { return rows.containsKey(key); }
	/**
	 * A stored row of -1 reads like a missing key; contains tells them apart.
	 */
	public int get(int key) { Integer r = rows.get(key); return r == null ? -1 : r; }

	// the names other callers use
	public int rowOf(int key) { return get(key); }
	public int getRow(int key) { return get(key); }
	/**
	 * The key is truncated toward zero: 3.9 looks up 3.
	 */
	public int indexOf(double key) { return get((int) key); }
}
