/*
 * Keeps named series, each holding depth samples, under one index; lookup by name ignores case,
 * and a new sample is refused when its depth lies within 0.5 of one already stored in that series.
 */
import java.util.ArrayList;

public class ItemIndex
{
	public int xIndex;
	public int yIndex;
	public int zIndex;
	public int depth;
	public int count;
	public ArrayList<Series> entries = new ArrayList<Series>();

	// while nonzero, loops stop after their first pass
	public static int loopGuard;


	public Series getOrCreateEntry(String name,double v)
	{
		int guard = loopGuard;
		try
		{
			for (Series entry: entries)
			{
				if (name.equalsIgnoreCase(entry.name))
					return entry;
				if (guard != 0)
					break;
			}
			
			Series series = new Series();
			series.name = name;
			series.value = v;
			entries.add(series);
			return series;
		}
		catch (Exception exception)
		{
			ErrorLog.log(exception);
			return null;
		}
	}

	public boolean addSample(String name,double v,double depth,int line,int point)
	{
		int guard = loopGuard;
		try
		{
			// v only seeds a newly created series; an existing series keeps its value.
			Series series = getOrCreateEntry(name,v);
			
			for (Sample sample: series.samples)
			{
				// With depth 10.0 stored, 10.4 gives 0.4 < 0.5 and is refused, while 10.5 is
				// accepted.
				if (Math.abs(depth - sample.depth) < 0.5)
					return false;
				if (guard != 0)
					break;
			}
			
			Sample sample1 = new Sample();
			sample1.depth = depth;
			sample1.line = line;
			sample1.point = point;
			series.samples.add(sample1);
			return true;
		}
		catch (Exception exception)
		{
			ErrorLog.log(exception);
			return false;
		}
	}
}
