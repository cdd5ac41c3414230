// Column names of the numbered layers and keys: a hidden prefix and the number.
public class ColumnNames
{
	/**
	 * Each accessor below reads one fixed entry of this array by position and appends the number,
	 * so a column name is that entry followed by the number; changing an entry renames every
	 * column built from it.
	 */
	public static final String[] strings = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
	public static final String[] DEFAULT = {};
	public static final String[] ALL = {};

	/**
	 * aColumn uses entry 0 and each following method the next entry, up to secondaryKey at entry
	 * 15.
	 */
	public static String aColumn(int i) { return strings[0] + i; }
	public static String bColumn(int i) { return strings[1] + i; }
	public static String hColumn(int i) { return strings[2] + i; }
	public static String rColumn(int i) { return strings[3] + i; }
	public static String tColumn(int i) { return strings[4] + i; }
	public static String wColumn(int i) { return strings[5] + i; }
	public static String sumColumn(int i) { return strings[6] + i; }
	public static String stateColumn(int i) { return strings[7] + i; }
	public static String enabledColumn(int i) { return strings[8] + i; }
	public static String flaggedColumn(int i) { return strings[9] + i; }
	public static String selectedColumn(int i) { return strings[10] + i; }
	public static String forIndex(int i) { return strings[11] + i; }
	/**
	 * ColorFlag builds layer elevation names through forLayer, passing -1 for the surface column.
	 */
	public static String forLayer(int i) { return strings[12] + i; }
	public static String get(int i) { return strings[13] + i; }
	public static String primaryKey(int i) { return strings[14] + i; }
	public static String secondaryKey(int i) { return strings[15] + i; }
}
