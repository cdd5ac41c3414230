import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

// Items indexed by a key of one or more numbers (e.g. a grid position), with the folders of the index.
public class IndexBuilder<T>
{
	protected HashMap<String, T> items = new HashMap<String, T>();
	protected ArrayList<IndexFolder> folders = new ArrayList<IndexFolder>();

	/**
	 * The key becomes text, so (3, 4) is "[3, 4]". Equal numbers give the same key, and a second
	 * put replaces the item.
	 */
	public void put(T item, int... key) { items.put(Arrays.toString(key), item); }
	public void add(T item, int x, int y) { put(item, x, y); }
	public boolean contains(int... key) { return items.containsKey(Arrays.toString(key)); }
	/**
	 * A single key "[5]" is distinct from the pair (5, 0).
	 */
	public boolean containsKey(int key) { return contains(key); }
	public T get(int... key) { return items.get(Arrays.toString(key)); }
	public int getCount() { return items.size(); }
	/**
	 * This is a new list, in hash order rather than key order.
	 */
	public ArrayList<T> getEntries() { return new ArrayList<T>(items.values()); }
	public ArrayList<IndexFolder> getFolders() { return folders; }
}
