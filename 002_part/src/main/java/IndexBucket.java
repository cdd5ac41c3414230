/*
 * Holds one index with an empty integer list and a zero count; each construction adds one to
 * RuntimeCounters.count only while AppContext.flowCounter is nonzero.
 */
import java.util.ArrayList;

public class IndexBucket
{
	public int index;
	public ArrayList<Integer> values;
	public int count;

	public IndexBucket(int index)
    {
		int counter = RuntimeCounters.count;
		values = new ArrayList<Integer>();
		count = 0;
		this.index = index;
        if (AppContext.flowCounter != 0)
        {
            counter++;
            RuntimeCounters.count = counter;
        }
	}
}
