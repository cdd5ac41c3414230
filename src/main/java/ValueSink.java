// The attribute values of one record, by field index.
public class ValueSink
{
	/**
	 * Starts with room for eight values; unset slots read as 0, and so does any index past the
	 * end.
	 */
	protected double[] values = new double[8];

	public void setValue(int i, double v)
	{
		// Grows to double the size, or to just past i if that is larger: writing index 20 into 8
		// slots makes 21 slots. A negative i still throws on the store below.
		if (i >= values.length) values = java.util.Arrays.copyOf(values, Math.max(2 * values.length, i + 1));
		values[i] = v;
	}

	public void setValue(int i, boolean v) { setValue(i, v ? 1.0 : 0.0); }
	public void setInt(int i, int v) { setValue(i, (double) v); }
	public void set(int i, double v) { setValue(i, v); }
	public int get(int i) { return getInt(i); }
	public double getDouble(int i) { return i < values.length ? values[i] : 0; }
	public int getInt(int i) { return (int) getDouble(i); }
	public long getLong(int i) { return (long) getDouble(i); }
	public boolean getBool(int i) { return getDouble(i) != 0; }
	public void setDouble(int i, double v) { setValue(i, v); }
	public float getFloat(int i) { return (float) getDouble(i); }
	public String getString(int i) { return Double.toString(getDouble(i)); }
	public double getValue(int i) { return getDouble(i); }
	public double valueAt(int i) { return getDouble(i); }
	/**
	 * A slot is null only when it lies past the end or holds NaN; an unset slot inside the array
	 * holds 0 and is not null.
	 */
	public boolean isNull(int i) { return i >= values.length || Double.isNaN(values[i]); }

	// the time shift (ms) the header's trace is moved by, summed
	public double shift;
	/**
	 * Shifts add up: applying 5 then -2 leaves 3.
	 */
	public void applyShift(double s) { shift += s; }
}
