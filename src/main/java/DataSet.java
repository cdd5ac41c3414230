import java.util.ArrayList;

// A set of traces whose header values follow one field schema.
public class DataSet
{
	protected ArrayList<Trace> traces = new ArrayList<Trace>();
	protected FieldSchema schema = new FieldSchema();
	public String[] labels = new String[4];
	protected Chart chart = new Chart();
	public String key = "";
	public java.awt.Color backgroundColor;
	public boolean snap;

	public Trace addTrace()
	{
		Trace t = new Trace();
		traces.add(t);
		return t;
	}

	public Trace getTrace(int i) { return traces.get(i); }
	public int getTraceCount() { return traces.size(); }
	public FieldSchema getSchema() { return schema; }
	public Chart getChart() { return chart; }
	public String getKey() { return key; }
	public Position position = new Position();
	public Position getPosition() { return position; }

	// the fields of each layer's terms, found by their names in any group
	public int[] rColumns, hColumns, dColumns, offsetColumns, thresholdColumns, phase1Columns, amplitude1Columns, phase2Columns, amplitude2Columns;

	public void prepare()
	{
		// Nine kinds of term are looked up for each of layers 0..19. An entry stays -1 when no
		// field matches. A field matches on the part of its key after the newline, whatever its
		// group, and when several fields match, the last one wins.
		int[][] a = new int[9][20];
		for (int i = 0; i < 20; i++)
		{
			String[] names = { ColumnNames.rColumn(i), ColumnNames.hColumn(i), ColumnNames.tColumn(i), ColumnNames.bColumn(i), ColumnNames.wColumn(i), ColumnNames.forIndex(i), ColumnNames.aColumn(i), ColumnNames.forLayer(i), ColumnNames.get(i) };
			for (int k = 0; k < 9; k++)
			{
				a[k][i] = -1;
				for (int f = 0; f < schema.keys.size(); f++) if (schema.keys.get(f).endsWith("\n" + names[k])) a[k][i] = f;
			}
		}
		rColumns = a[0]; hColumns = a[1]; dColumns = a[2]; offsetColumns = a[3]; thresholdColumns = a[4];
		phase1Columns = a[5]; amplitude1Columns = a[6]; phase2Columns = a[7]; amplitude2Columns = a[8];
	}

	public void reset(boolean schemaToo)
	{
		traces.clear();
		// Without a new schema, the column indices from prepare still point into the old one until
		// prepare runs again.
		if (schemaToo) schema = new FieldSchema();
	}

	public void setEnabled(boolean enabled) { }
	public void setBusy(boolean busy) { }
	public void setModified(boolean modified) { }
	public void setReady(boolean ready) { }

	public void setLabels(int first, String a, String b, String c, String d)
	{
		String[] l = { a, b, c, d };
		// Copies 4 - first values, taken from a onward, into labels[first..3]. For example, first
		// 1 sets labels[1..3] to a, b, c and drops d. A first outside 0..4 throws.
		System.arraycopy(l, 0, labels, first, 4 - first);
	}

	public RotationState rotation;
	public void setRotation(RotationState rotation) { this.rotation = rotation; }
	/**
	 * A new Scan is made on every call.
	 */
	public Scan getScan(int i) { return new Scan(getTrace(i)); }
	protected FormatTemplate template = new FormatTemplate();
	public FormatTemplate getTemplate() { return template; }

	// the source position a velocity scan found: its angle and distance from the first trace's position, and the point
	public boolean stackValid;
	public double stackAngle, stackDistance, stackCenterX, stackCenterY;

	// the traces ordered by the field (group, name) from index first on
	public void mapColumns(int first, String group, String name)
	{
		int f = schema.getFieldIndex(group, name);
		// Traces before first keep their place. List.sort is stable, so equal values keep their
		// order. An unknown field leaves the order as it is.
		if (f >= 0) traces.subList(first, traces.size()).sort(java.util.Comparator.comparingDouble(t -> t.getValues().getDouble(f)));
	}

	// keeps the traces whose field (group, name) lies within min..max
	public void filterRange(String group, String name, double min, double max)
	{
		int f = schema.getFieldIndex(group, name);
		// Both bounds are inclusive. A NaN value fails both tests, so its trace is kept. An
		// unknown field removes nothing.
		if (f >= 0) traces.removeIf(t -> t.getValues().getDouble(f) < min || t.getValues().getDouble(f) > max);
	}

	// the key field (group, name) of the given ColumnType ordinal added to the schema; a pair adds both
	public int add(int type, String group, String name) { return schema.addField(group, name, ColumnType.values()[type]); }
	public void addPair(int type, String group, String name, String group2, String name2) { add(type, group, name); add(type, group2, name2); }

	// the names other callers use
	public Trace createTrace() { return addTrace(); }
	public Trace get(int i) { return traces.get(i); }
	public Trace getRow(int i) { return traces.get(i); }
	public Trace getTrack(int i) { return traces.get(i); }
	public Trace getItem(int i) { return traces.get(i); }
	public int size() { return traces.size(); }
	public int getCount() { return traces.size(); }
	public int getRowCount() { return traces.size(); }
	public int getTrackCount() { return traces.size(); }
	public int getItemCount() { return traces.size(); }
	public FieldSchema schema() { return schema; }
	public FieldSchema getHeader() { return schema; }
	public FieldSchema getColumns() { return schema; }
	public FieldSchema getHeaders() { return schema; }
	public FieldSchema getHeaderInfo() { return schema; }
	public FieldSchema getHeaderTable() { return schema; }
	public FieldSchema layout() { return schema; }
	public void clear(boolean schemaToo) { reset(schemaToo); }
}
