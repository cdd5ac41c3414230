/*
 * Reads the bins of the current project's trace table into one DataSet per bin and hands the
 * resulting Dataset to the listener. load finds the column named by the context's bin key,
 * collects its distinct values in ascending order, and fills each gather through
 * AppContext.loadBin with the panel's width. The record list and its schema are separate state
 * that load does not touch; clear empties them.
 */
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

// A scene of records (elements) whose attribute values follow one field schema; as an input tab, it reads the
// project's trace table into one gather per bin.
public class DataSource extends JPanel
{
	public static boolean flag;
	protected FieldSchema schema = new FieldSchema();
	protected ArrayList<Element2> records = new ArrayList<Element2>();

	protected Dataset dataset;
	protected ValueListener listener;
	protected int width;

	public DataSource()
	{
	}

	/**
	 * The button reruns load on every press. When load is true, the first read happens here during
	 * construction, before the panel is shown.
	 */
	public DataSource(boolean load, ValueListener listener, int width)
	{
		this.listener = listener;
		this.width = width;
		JButton button = new JButton(UIManager.getString("FileChooser.openButtonText"));
		button.addActionListener(e -> load());
		add(button);
		if (load) load();
	}

	public Dataset getDataset() { return dataset; }

	public void load()
	{
		try
		{
			AppContext c = AppContext.getInstance();
			DataTable2 t = c.getSource().getDataTable();
			// A negative index means the bin column is missing. The loop then reads no rows, so
			// the listener still receives a Dataset, but an empty one.
			int k = t.getColumnIndex(c.binKey);
			// The TreeSet drops repeats and sorts the bins, so rows with bins 7, 3, 7 give gathers
			// 3 then 7.
			TreeSet<Integer> bins = new TreeSet<Integer>();
			for (int r = 0; k >= 0 && r < t.getRowCount(); r++) bins.add(t.getInt(r, k));
			dataset = new Dataset();
			for (int b : bins)
			{
				DataSet g = new DataSet();
				// The key is the bin number in decimal, and Dataset.getSamples parses it back into
				// a position.
				g.key = Integer.toString(b);
				c.loadBin(g, b, width, true);
				dataset.add(g);
			}
			listener.onValueChanged(this, dataset);
		}
		catch (Exception e)
		{
			// On failure the listener is not told, but dataset may already point to a new, partly
			// filled Dataset.
			ErrorLog.log(e);
		}
	}

	public FieldSchema getSchema() { return schema; }
	public FieldSchema columns() { return schema; }

	public Element2 addRecord()
	{
		Element2 e = new Element2();
		records.add(e);
		return e;
	}

	public Element2 getRecord(int i) { return records.get(i); }
	public int getRecordCount() { return records.size(); }

	public void clear(boolean schemaToo)
	{
		records.clear();
		if (schemaToo) schema = new FieldSchema();
	}

	// the names other callers use
	public Element2 addElement() { return addRecord(); }
	public Element2 getElement(int i) { return records.get(i); }
	public Element2 getRow(int i) { return records.get(i); }
	public int elementCount() { return records.size(); }
	public int getRowCount() { return records.size(); }
}
