/*
 * setSource opens a JavaSeis dataset, then select reads one frame into a float table, which
 * getResult returns. The table has a column per trace, named from 1, and a row per sample.
 * getDimensionCount needs isReady to be true.
 */
import org.javaseis.io.Seisio;

// One frame of a JavaSeis dataset as a table: a row per sample, a column per trace.
public class SliceExtractor
{
	protected Seisio seisio;
	protected DataTable result;

	public void setSource(String path)
	{
		try
		{
			seisio = null;
			if (!Seisio.isJavaSeis(path)) return;
			seisio = new Seisio(path);
			seisio.open("r");
		}
		catch (Exception e) { seisio = null; ErrorLog.log(e); }
	}

	public boolean isReady() { return seisio != null; }

	public int getDimensionCount() { return seisio.getGridDefinition().getNumDimensions(); }

	public void select(int hypercube, int volume, int frame)
	{
		try
		{
			float[][] traces = seisio.readFrame(hypercube, volume, frame);
			result = new MemTable();
			for (int t = 0; t < traces.length; t++)
				result.addColumn(Integer.toString(t + 1), ColumnType.Float);
			// An empty frame gives a table with no columns and no rows; the row count comes from
			// the first trace's length.
			for (int s = 0; traces.length > 0 && s < traces[0].length; s++)
			{
				int row = result.addRow();
				for (int t = 0; t < traces.length; t++)
					result.setValue(row, t, traces[t][s]);
			}
		}
		catch (Exception e) { ErrorLog.log(e); }
	}

	public DataTable getResult() { return result; }
}
