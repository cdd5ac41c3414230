import java.util.HashMap;

// Rows of a table by trace name.
public class RowIndex extends HashMap<String, Integer>
{
	/**
	 * Unknown names give -1.
	 */
	public int indexOf(String name) { Integer r = get(name); return r == null ? -1 : r; }
}
