/*
 * Holds gathers in a LinkedHashMap, so iteration follows the order they were first added.
 * getSamples turns each gather into a Sample2 positioned at the integer value of its key.
 * getProfile turns that list into x and y arrays of position and count.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

// A named collection of trace sets, each under its key.
public class Dataset
{
	public String name = "";
	protected LinkedHashMap<String, DataSet> sets = new LinkedHashMap<String, DataSet>();

	public String getName() { return name; }
	public ArrayList<String> getKeys() { return new ArrayList<String>(sets.keySet()); }
	public DataSet getTrace(String key) { return sets.get(key); }
	public int size() { return sets.size(); }
	public DataSet findGather(String key) { return sets.get(key); }
	public Dataset getHeader() { return this; }
	public boolean isValid() { return !sets.isEmpty(); }

	public void add(DataSet gather)
	{
		// A gather whose key is already present replaces the old one in the old one's slot, so the
		// size stays the same.
		sets.put(gather.getKey(), gather);
	}

	// the gathers in key order, each at its bin position
	public SampleList getSamples()
	{
		SampleList list = new SampleList();
		for (DataSet g : sets.values())
		{
			Sample2 s = new Sample2();
			// Keys must be decimal integers, as DataSource writes them; any other key throws
			// NumberFormatException.
			s.position = Integer.parseInt(g.getKey());
			s.gather = g;
			list.add(s);
		}
		return list;
	}

	// the fold along the profile
	public LayerInfo getProfile()
	{
		SampleList list = getSamples();
		LayerInfo layer = new LayerInfo(null);
		layer.xs = new double[list.size()];
		layer.ys = new double[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			layer.xs[i] = list.get(i).position;
			// y is the value Sample2.count gives for that gather; x is its bin.
			layer.ys[i] = list.get(i).count();
		}
		return layer;
	}
}
