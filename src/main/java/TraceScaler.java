// Scales each trace of a data set so its largest absolute value is the given percentage of one
public class TraceScaler
{
	protected double percentage = 100;
	protected DataSet input;

	public void setPercentage(double p)
	{
		percentage = p;
	}

	public void setInput(DataSet d)
	{
		input = d;
	}

	// the input, scaled in place
	public DataSet getResult(int index)
	{
		int n = input.getSchema().keys.size();
		for (int t = 0; t < input.getTraceCount(); t++)
		{
			ValueSink v = input.getTrace(t).getValues();
			double max = 0;
			for (int i = 0; i < n; i++)
				max = Math.max(max, Math.abs(v.getDouble(i)));
			// All-zero traces are skipped to avoid dividing by zero.
			for (int i = 0; max > 0 && i < n; i++)
				v.setValue(i, v.getDouble(i) * percentage / 100 / max);
		}
		return input;
	}
}
