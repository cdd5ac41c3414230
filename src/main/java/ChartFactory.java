import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

// The chart settings the table tools read (the profile direction, radians), and the project columns, layers and
// overlays the charts show.
public class ChartFactory
{
	/**
	 * Radians, returned by angle().
	 */
	public static double direction;
	public static int mode;

	public static double angle() { return direction; }

	// whether the primary and/or the secondary table of the open project has a column
	public static boolean isAvailable(String column, boolean primary, boolean secondary) throws Exception
	{
		AppContext c = AppContext.getInstance();
		// Short-circuits: the secondary table is read only when the primary one lacks the column
		// or is not asked for.
		return (primary && c.getPrimaryTable().hasColumn(column)) || (secondary && c.getSecondaryTable().hasColumn(column));
	}

	// [analysis] a map layer of one column of a table against its first column; a null or empty table gives an empty layer
	protected static MapLayer layer(DataTable t, String column) throws Exception
	{
		MapLayer layer = new MapLayer();
		layer.setName(column);
		layer.setData(t == null ? new MemTable() : t);
		// A null or columnless table still gives a named layer, with no X or Y column set.
		if (t == null || t.getColumnCount() == 0) return layer;
		layer.setXColumn(t.getColumnName(0));
		layer.setYColumn(column);
		return layer;
	}

	// the saved profiles: tables in the project's profile folder
	public static ArrayList<String> getProfileNames()
	{
		ArrayList<String> names = new ArrayList<>();
		// The output directory is joined to "profiles" with no separator, so it must end with one.
		// File.list gives null when the folder is missing, which yields an empty list.
		String[] files = new File(AppContext.getInstance().getOutputDirectory() + "profiles").list();
		if (files != null) names.addAll(Arrays.asList(files));
		Collections.sort(names);
		return names;
	}

	// a column of the primary table, or of a saved profile
	public static MapLayer createSeries(String column) throws Exception { return layer(AppContext.getInstance().getPrimaryTable(), column); }
	public static MapLayer createSeries(String column, String profile) throws Exception { return layer(MemTable.load(AppContext.getInstance().getOutputDirectory() + "profiles" + File.separator, profile), column); }

	// an overlay: a table saved in the project folder, drawn as a line through its first two columns
	public static MapLayer load(String name) throws Exception
	{
		MemTable t = MemTable.load(AppContext.getInstance().getOutputDirectory(), name);
		// With no table, the layer is named after the overlay; otherwise the table needs at least
		// two columns.
		MapLayer layer = layer(t, t == null ? name : t.getColumnName(1));
		layer.showLine = true;
		layer.showMarkers = false;
		return layer;
	}

	public static MapLayer create(String name) throws Exception { return load(name); }

	// charts a table's second column against its first in a window of its own
	public static ChartPanel2 build(DataTable t, double radius, boolean show) throws Exception
	{
		ChartPanel2 chart = new ChartPanel2(true);
		// The table needs a second column to plot.
		MapLayer layer = layer(t, t.getColumnName(1));
		layer.showLine = true;
		chart.getChart().addLayer(layer, 0);
		chart.getChart().resetView();
		javax.swing.JFrame frame = new javax.swing.JFrame(t.getName());
		frame.add(chart);
		frame.setSize(500, 400);
		// With show false the frame is built but stays hidden, and the chart is still returned.
		frame.setVisible(show);
		return chart;
	}

	// the grid overlay: the project grid
	public static Feature createOverlay(String name) { return AppContext.getInstance().getFeature(); }

	// a new column of that name would overwrite one
	public static boolean requiresConfirmation(String column, boolean primary, boolean secondary) throws Exception { return isAvailable(column, primary, secondary); }

	// the range of a column's values in the chosen tables
	public static Item lookup(String column, boolean primary, boolean secondary) throws Exception
	{
		AppContext c = AppContext.getInstance();
		Item item = new Item();
		for (DataTable t : new DataTable[] { primary ? c.getPrimaryTable() : null, secondary ? c.getSecondaryTable() : null })
			for (int r = 0; t != null && t.hasColumn(column) && r < t.getRowCount(); r++) item.include(t.getDouble(r, t.getColumnIndex(column)));
		return item;
	}
}
