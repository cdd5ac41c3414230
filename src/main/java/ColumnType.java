// Column value types of a DataTable; the order follows the unit combos (ordinal is their index).
public enum ColumnType
{
	Short, Int, Float, FloatIBM, Double, Bool, Text;

	public final String Description = name();

	/**
	 * An unknown description falls back to Text.
	 */
	public static ColumnType typeFromDescription(String d)
	{
		for (ColumnType t : values())
			if (t.Description.equals(d)) return t;
		return Text;
	}
}
