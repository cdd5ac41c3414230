// Works out the statistics of the traces of a data set: their sample count and RMS amplitude.
public class DatasetService
{
	private static final DatasetService instance = new DatasetService();

	public static DatasetService getInstance() { return instance; }

	public void update(DataSet ds)
	{
		for (int i = 0; i < ds.size(); i++)
		{
			Trace t = ds.get(i);
			// Without a buffer, the count is 0 and the RMS is 0.
			t.getStats().count = t.hasBuffer() ? t.getBuffer().getLength() : 0;
			double sum = 0;
			if (t.getStats().count > 0)
			{
				float[] v = new float[t.getStats().count];
				t.getBuffer().read(v);
				// RMS of samples 3 and -4: (9 + 16) / 2 = 12.5, sqrt about 3.54.
				for (float f : v) sum += f * f;
				sum /= v.length;
			}
			t.getStats().value = Math.sqrt(sum);
		}
	}
}
