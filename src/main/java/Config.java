import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

// A parameter set read from a text file, one entry a line (a pick set: one pick a line). As a layered model, entry 0
// is its header and entry i layer i: "r0 r1 h0 h1", its R = r0 + r1 * diameter and H = h0 + h1 * phase. controlFlag
// is a static guard that nothing sets.
public class Config extends ChangeNotifier
{
	public static int controlFlag;
	protected final ArrayList<String> entries = new ArrayList<>();
	protected String path;
	public String errorMessage = "";
	public double resultR, resultH;

	// a missing file is an empty set
	public void load(String path) throws Exception
	{
		this.path = path;
		entries.clear();
		if (new File(path).exists())
			for (String line : Files.readAllLines(Paths.get(path)))
				if (line.trim().length() > 0) entries.add(line);
		fire(this, null);
	}

	public void save(String path) throws Exception
	{
		// Writes the entries only; the path stays as it was.
		Files.write(Paths.get(path), entries);
	}

	// keeps a copy in the session's store
	public void bind(DataStore store) throws Exception
	{
		// Copies the file under the store's root with the same file name; the path must already be
		// set.
		save(new File(store.root, new File(path).getName()).getPath());
	}

	public void setPath(String path)
	{
		this.path = path;
		entries.clear();
		fire(this, null);
	}

	public void add(String text)
	{
		for (String line : text.split("\\R"))
			if (line.trim().length() > 0) entries.add(line);
		fire(this, null);
	}

	public int getCount() { return entries.size(); }
	public int size() { return entries.size(); }
	/**
	 * Leaves out the header; an empty set gives 0.
	 */
	public int getLayerCount() { return Math.max(0, entries.size() - 1); }

	protected double[] numbers(int i)
	{
		// Splits on runs of commas, semicolons or whitespace: "1, 2;3 4" gives four numbers.
		String[] s = entries.get(i).trim().split("[,;\\s]+");
		double[] v = new double[s.length];
		for (int k = 0; k < s.length; k++) v[k] = Double.parseDouble(s[k]);
		return v;
	}

	public boolean isValid(int i)
	{
		try
		{
			// Extra numbers past four are allowed; any unparsable token makes the entry invalid.
			return numbers(i).length >= 4;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Entry 0, the header, is never a layer.
	 */
	public boolean hasLayer(int i) { return i >= 1 && i < entries.size() && isValid(i); }

	// every layer valid; else the message names the first entry that is not
	public boolean isReady()
	{
		for (int i = 1; i < entries.size(); i++)
			if (!isValid(i))
			{
				errorMessage = entries.get(i);
				return false;
			}
		errorMessage = "";
		// A header with no layers is not ready, with an empty message.
		return entries.size() > 1;
	}

	public boolean computeLayer(int layer, double diameter, double phase)
	{
		if (!hasLayer(layer)) return false;
		double[] v = numbers(layer);
		// "1 2 3 4" with diameter 10 and phase 0.5 gives R 21 and H 5.
		resultR = v[0] + v[1] * diameter;
		resultH = v[2] + v[3] * phase;
		return true;
	}

	// gives every trace the deepest layer of the model in the named field
	public void applyTo(DataSet ds, String name)
	{
		int col = ds.getSchema().addField("", name, ColumnType.Int);
		for (int i = 0; i < ds.size(); i++) ds.getTrace(i).getValues().setInt(col, getLayerCount());
	}
}
