/*
 * Registers typed fields under a key of group plus newline plus name, keeping the key list and
 * type list in step so one index serves both. Adding a field that already exists returns its index
 * and leaves the stored type as it was. Lookups are linear searches of the key list, and the many
 * short methods at the end delegate to the three core ones.
 */
import java.util.ArrayList;

// The typed fields of records, each named by a group and a name.
public class FieldSchema
{
	protected ArrayList<String> keys = new ArrayList<String>();
	protected ArrayList<ColumnType> types = new ArrayList<ColumnType>();

	public int addField(String group, String name, ColumnType type)
	{
		int i = getFieldIndex(group, name);
		// A duplicate returns the existing index; the type passed in is ignored, so a field keeps
		// its first type.
		if (i >= 0) return i;
		// The newline separator keeps ("a", "bc") and ("ab", "c") apart, as long as no group
		// contains a newline.
		keys.add(group + "\n" + name);
		types.add(type);
		// The new key and type were appended together, so the last index addresses both lists.
		return keys.size() - 1;
	}

	public int getFieldIndex(String group, String name) { return keys.indexOf(group + "\n" + name); }
	public boolean hasField(String group, String name) { return getFieldIndex(group, name) >= 0; }
	/**
	 * The field must exist: for a missing one the index is -1 and ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public ColumnType getFieldType(String group, String name) { return types.get(getFieldIndex(group, name)); }

	// the names other callers use
	public int addColumn(String group, String name, ColumnType type) { return addField(group, name, type); }
	public int add(String group, String name, ColumnType type) { return addField(group, name, type); }
	public int ensureColumn(String group, String name, ColumnType type) { return addField(group, name, type); }
	public boolean hasColumn(String group, String name) { return hasField(group, name); }
	public boolean hasColumns(String group, String name) { return hasField(group, name); }
	public int getColumnIndex(String group, String name) { return getFieldIndex(group, name); }
	public int indexOf(String group, String name) { return getFieldIndex(group, name); }
	public int find(String group, String name) { return getFieldIndex(group, name); }
	public int columnIndex(String group, String name) { return getFieldIndex(group, name); }
	public int findColumn(String group, String name) { return getFieldIndex(group, name); }
	public boolean contains(String group, String name) { return hasField(group, name); }
	public ColumnType typeOf(String group, String name) { return getFieldType(group, name); }
}
