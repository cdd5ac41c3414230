// Tests on trace header values.
public class Bootstrap
{
	// the layer field of the statics sum (its name hidden), zero where the traces lack it
	public static void initialize(DataSet ds) { ds.getSchema().addField("", "", ColumnType.Int); }

	// the dead (Raman) and muted (fluorescence) traces of a data set
	public static int getRamanCount(DataSet ds) { int n = 0; for (int i = 0; i < ds.size(); i++) if (ds.get(i).dead) n++; return n; }
	/**
	 * Flags are counted separately, so a trace both dead and muted counts in both.
	 */
	public static int getFluorescenceCount(DataSet ds) { int n = 0; for (int i = 0; i < ds.size(); i++) if (ds.get(i).muted) n++; return n; }

	public static boolean check(Trace t, int column, int value) { return t.data().get(column) == value; }

	// clears the selection of every trace; apply with a range then selects the traces whose header value lies in it
	public static void apply(DataSet ds) { for (int i = 0; i < ds.getTraceCount(); i++) ds.getTrace(i).enabled = false; }

	/**
	 * Bounds are inclusive and only set enabled, so traces outside keep their state; call
	 * apply(ds) first to start clean. A missing field changes nothing.
	 */
	public static void apply(DataSet ds, String group, String name, double min, double max)
	{
		int col = ds.getSchema().indexOf(group, name);
		if (col < 0) return;
		for (int i = 0; i < ds.getTraceCount(); i++)
		{
			double v = ds.getTrace(i).getValues().getDouble(col);
			if (v >= min && v <= max) ds.getTrace(i).enabled = true;
		}
	}

	// the field (group, name) set to offset + scale * header field `field` in every trace
	public static void compute(DataSet ds, String group, String name, int offset, int scale, int field)
	{
		// Offset and scale are ints; e.g. offset 10, scale 2, header value 5 gives 20.
		int f = ds.getSchema().addField(group, name, ColumnType.Double);
		for (int i = 0; i < ds.size(); i++) ds.get(i).getValues().setDouble(f, offset + scale * ds.get(i).getValues().getDouble(field));
	}

	// the source and group (receiver) x coordinate fields as the import names them, -1 where the data set lacks them
	public static int findSourceIndex(DataSet ds) { return ds.getSchema().indexOf("", "SourceX"); }
	public static int findReceiverIndex(DataSet ds) { return ds.getSchema().indexOf("", "GroupX"); }

	// each trace's source-group distance into the offset field the semblance engine reads; false without both positions
	public static boolean refresh(DataSet ds)
	{
		FieldSchema f = ds.getSchema();
		int sx = findSourceIndex(ds), sy = f.indexOf("", "SourceY"), gx = findReceiverIndex(ds), gy = f.indexOf("", "GroupY");
		if (sx < 0 || sy < 0 || gx < 0 || gy < 0) return false;
		// The new index is stored in the engine as well, so it reads the distances written below.
		int off = AppContext.getInstance().getSemblanceEngine().offsetField = f.addField("", "Offset", ColumnType.Double);
		for (int i = 0; i < ds.size(); i++)
		{
			ValueSink v = ds.get(i).getValues();
			// Straight-line distance; e.g. source (0,0), group (3,4) gives 5.
			v.setDouble(off, Math.hypot(v.getDouble(sx) - v.getDouble(gx), v.getDouble(sy) - v.getDouble(gy)));
		}
		return true;
	}

	// the field the semblance engine fills and its window (ms)
	public static void configure(DataSet ds, String field, float window)
	{
		ModelParameters engine = AppContext.getInstance().getSemblanceEngine();
		engine.semblanceField = field;
		engine.setSize(window);
	}

	// zeroes the samples under the threshold (keep) or those at or over it
	public void calculate(DataSet ds, boolean keep, double threshold)
	{
		for (int i = 0; i < ds.getTraceCount(); i++)
		{
			AudioBuffer b = ds.getTrace(i).getBuffer();
			// Traces without a sample buffer are skipped.
			if (b == null) continue;
			float[] v = new float[b.getLength()];
			b.read(v);
			for (int k = 0; k < v.length; k++)
				if (Math.abs(v[k]) < threshold == keep) v[k] = 0;
			b.write(v, v.length);
		}
	}
}
