/*
 * Instances read and write a project as a properties file named after it in the models folder,
 * holding a description, an amount and one type name per layer. Column work runs over the primary
 * and secondary tables of the application context in turn: filling, shifting, clamping, averaging
 * and setting layer columns, and sampling the surface along a line. Renames, row selection and
 * layer column updates notify the registered listeners through columnChanged.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

// Static guard flags read by the table cells, tree and profile code (they start at 0 and nothing sets them);
// an instance is a layered near-surface model project over the survey's primary and secondary tables, saved by name.
public class ColorFlag
{
    public static int value;
    public static int state;
    public static int ceilingField;
    public static int controlFlag;
    public static int flag;
    public static int loopGuard;
    public static int mode;
    public static int stop;

    protected String name = "", description = "";
    protected double amount;
    protected final ArrayList<Holding> layers = new ArrayList<>();
    protected final Cursor2 cursor = new Cursor2();
    protected final ArrayList<ProjectListener> listeners = new ArrayList<>();

    public ColorFlag()
    {
    }

    public ColorFlag(String name) throws Exception
    {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file(name)))
        {
            p.load(in);
        }
        this.name = name;
        description = p.getProperty("description", "");
        amount = Double.parseDouble(p.getProperty("amount", "0"));
        // Layers are read as layer0, layer1 and so on up to the first missing key, so a gap in the
        // numbering ends the list; a missing amount reads as 0.
        for (int i = 0; p.containsKey("layer" + i); i++)
            add(new Holding(LicenseType.valueOf(p.getProperty("layer" + i)), this));
    }

    public static ColorFlag create() { return new ColorFlag(); }

    protected static File file(String name) { return new File(AppContext.getInstance().getOutputDirectory() + "models", name + ".properties"); }

    public static boolean exists(String name) { return name != null && file(name).isFile(); }

    public static boolean nameExists(String name) { return exists(name); }

    // the saved project names, the last saved first
    public static ArrayList<String> listRecent()
    {
        // file("") names ".properties" inside the models folder, so its parent is that folder;
        // listFiles gives null when the folder does not exist, which yields an empty list.
        File[] files = file("").getParentFile().listFiles((d, n) -> n.endsWith(".properties"));
        ArrayList<String> names = new ArrayList<>();
        if (files == null) return names;
        // Sorted newest first by modification time.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Eleven characters are cut, the length of ".properties", leaving the project name.
        for (File f : files) names.add(f.getName().substring(0, f.getName().length() - 11));
        return names;
    }

    public static ArrayList<String> getNames() { return listRecent(); }

    public void save() throws Exception
    {
        Properties p = new Properties();
        p.setProperty("description", description);
        p.setProperty("amount", Double.toString(amount));
        // Layers are stored by position under layer0, layer1 and so on, the keys the loading
        // constructor reads back in the same order.
        for (int i = 0; i < layers.size(); i++) p.setProperty("layer" + i, layers.get(i).getType().name());
        File f = file(name);
        // Creates the models folder on the first save.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f))
        {
            p.store(out, null);
        }
    }

    public String getName() { return name; }

    public void setName(String name) throws Exception
    {
        this.name = name;
        save();
    }

    public void setNames(String name, String description) throws Exception
    {
        // The file under the old name is deleted before saving under the new one, so a rename
        // leaves a single file; listeners are then told with a null column.
        if (!name.equals(this.name)) file(this.name).delete();
        this.description = description;
        setName(name);
        columnChanged(null, null);
    }

    public void setAmount(double amount) { this.amount = amount; }

    public void add(Holding layer) { layers.add(layer); }
    public int size() { return layers.size(); }
    public Holding get(int i) { return layers.get(i); }
    public Holding getLayer(int i) { return layers.get(i); }
    public int getLayerCount() { return layers.size(); }
    public Holding childAt(int i) { return layers.get(i); }
    public int childCount() { return layers.size(); }

    public void addListener(ProjectListener l) { listeners.add(l); }
    public void release() { listeners.clear(); }

    /**
     * Both accessors return the same cursor object, so holders see the changes selectRow makes.
     */
    public Cursor2 cursor() { return cursor; }
    public Cursor2 getCursor() { return cursor; }

    public void selectRow(int row, Boolean primary)
    {
        cursor.index = row;
        cursor.primary = primary;
        // onSecondary is set as the opposite of primary.
        cursor.onSecondary = !primary;
        columnChanged(null, null);
    }

    public DataTable getPrimaryTable() { return AppContext.getInstance().getPrimaryTable(); }
    public DataTable getSecondaryTable() { return AppContext.getInstance().getSecondaryTable(); }
    public DataTable getPointTable() { return getPrimaryTable(); }
    public DataTable getLineTable() { return getSecondaryTable(); }
    public int primaryCount() { return getPrimaryTable().getRowCount(); }
    public int secondaryCount() { return getSecondaryTable().getRowCount(); }
    public int getPrimaryItemCount() { return primaryCount(); }
    public int getSecondaryItemCount() { return secondaryCount(); }

    // the column of a layer's base elevation (layer -1: the surface) or velocity
    public String getColumnName(int layer, ChildItem kind)
    {
        // Layer 2's velocity column, for example, is Velocity2; elevation names come from
        // ColumnNames.forLayer.
        return kind == ChildItem.Elevation ? ColumnNames.forLayer(layer) : kind.name() + layer;
    }

    // the range of a column's values over both tables
    public Item getItem(String column) throws Exception
    {
        Item item = new Item();
        // A table lacking the column adds nothing, since hasColumn is checked in the loop
        // condition.
        for (DataTable t : new DataTable[] { getPrimaryTable(), getSecondaryTable() })
            for (int r = 0; t.hasColumn(column) && r < t.getRowCount(); r++)
                item.include(t.getDouble(r, t.getColumnIndex(column)));
        return item;
    }

    public Item getSurfaceItem() throws Exception { return getItem(getColumnName(-1, ChildItem.Elevation)); }

    public void fillColumn(String column, double v) throws Exception
    {
        for (DataTable t : new DataTable[] { getPrimaryTable(), getSecondaryTable() })
        {
            // The column is added to each table before every one of its rows is set to v.
            int c = t.addColumn(column, ColumnType.Double);
            for (int r = 0; r < t.getRowCount(); r++) t.setDouble(r, c, v);
        }
    }

    public void fillColumn(String column, int v) throws Exception { fillColumn(column, (double) v); }

    public void addToColumn(String column, double d) throws Exception
    {
        for (DataTable t : new DataTable[] { getPrimaryTable(), getSecondaryTable() })
            for (int r = 0, c = t.getColumnIndex(column); c >= 0 && r < t.getRowCount(); r++) t.setDouble(r, c, t.getDouble(r, c) + d);
    }

    // clamps a column into [min, max] in both tables
    public void filterColumn(String column, double min, double max, FixationMode mode) throws Exception
    {
        for (DataTable t : new DataTable[] { getPrimaryTable(), getSecondaryTable() })
            for (int r = 0, c = t.getColumnIndex(column); c >= 0 && r < t.getRowCount(); r++) t.setDouble(r, c, Math.max(min, Math.min(max, t.getDouble(r, c))));
    }

    // the mean of a column's values within [min, max] over both tables
    public double getColumnValue(String column, double min, double max) throws Exception
    {
        double sum = 0, n = 0;
        for (DataTable t : new DataTable[] { getPrimaryTable(), getSecondaryTable() })
            for (int r = 0, c = t.getColumnIndex(column); c >= 0 && r < t.getRowCount(); r++)
            {
                double v = t.getDouble(r, c);
                if (v >= min && v <= max) { sum += v; n++; }
            }
        // Values 5, 20 and 50 with range [0, 30] average to 12.5; when no value falls in range the
        // result is 0.
        return n > 0 ? sum / n : 0;
    }

    public ColorFlag getColumnNotifier() { return this; }

    public void columnChanged(DataTable table, String column)
    {
        // Listeners are called over a copy, so one that adds or removes listeners while being
        // notified does not break the loop.
        for (ProjectListener l : new ArrayList<>(listeners)) l.refreshTree(this, column);
    }

    // sets a layer entry's column to a depth below the surface, in the zone the settings give
    public void applySettings(ModelSettings settings, Holding layer, Model item, double depth) throws Exception
    {
        String column = getColumnName(layer.getIndex(), item.getKind()), surface = getColumnName(-1, ChildItem.Elevation);
        for (DataTable t : new DataTable[] { getPrimaryTable(), getSecondaryTable() })
        {
            // s is the surface elevation column's index, negative when the table has none.
            int c = t.addColumn(column, ColumnType.Double), s = t.getColumnIndex(surface);
            // An elevation entry becomes the surface minus depth, so surface 120 and depth 15 give
            // 105; without a surface column, and for velocity, depth is written as is.
            for (int r = 0; r < t.getRowCount(); r++)
            {
                // Columns 0 and 1 are taken as the row's coordinates; without a polygon no row
                // counts as inside.
                boolean inside = settings.polygon != null && settings.polygon.contains(t.getDouble(r, 0), t.getDouble(r, 1));
                // NotUsed writes every row, Inside writes the rows inside the polygon, and any
                // other zone mode writes the rows outside it.
                if (settings.pointZone == FixationMode.NotUsed || inside == (settings.pointZone == FixationMode.Inside))
                    t.setDouble(r, c, item.getKind() == ChildItem.Elevation && s >= 0 ? t.getDouble(r, s) - depth : depth);
            }
        }
        // The column name is passed so listeners can refresh that entry.
        columnChanged(null, column);
    }

    // the project polygon, once drawn, under the project's name
    public ArrayList<String> getPolygonNames()
    {
        ArrayList<String> names = new ArrayList<>();
        // The project's name stands for its one polygon, listed only when that polygon is valid.
        if (AppContext.getInstance().getPolygon().isValid()) names.add(AppContext.getInstance().getName());
        return names;
    }

    public String getPolygonName(int layerId, ChildItem key) { return getColumnName(layerId, key); }

    // a map layer of the point or line table (the line table when kind is its name) named after a polygon
    public MapLayer createLayer(String kind, String polygon) throws Exception
    {
        // Any other kind gives the point table.
        DataTable t = kind.equals(getLineTable().getName()) ? getLineTable() : getPointTable();
        MapLayer layer = new MapLayer();
        layer.setData(t);
        layer.setName(polygon);
        layer.setXColumn(t.getColumnName(0));
        layer.setYColumn(t.getColumnName(1));
        return layer;
    }

    // the surface elevation along a line from (sx, sy) to (ex, ey) in 100 steps, where stations lie within a radius:
    // the nearest one's value, or their mean
    public void profile(LayerInfo s, double sx, double sy, double ex, double ey, boolean nearest, double radius) throws Exception
    {
        s.startX = sx; s.startY = sy; s.endX = ex; s.endY = ey;
        String column = getColumnName(-1, ChildItem.Elevation);
        ArrayList<double[]> points = new ArrayList<>();
        // k runs from 0 to 100, giving 101 samples that include both ends.
        for (int k = 0; k <= 100; k++)
        {
            // best starts at the radius, so the nearest value is chosen only among stations inside
            // it; sum and n give the mean over the same stations.
            double x = sx + k * (ex - sx) / 100, y = sy + k * (ey - sy) / 100, best = radius, value = 0, sum = 0, n = 0;
            for (DataTable t : new DataTable[] { getPrimaryTable(), getSecondaryTable() })
                for (int r = 0, c = t.getColumnIndex(column); c >= 0 && r < t.getRowCount(); r++)
                {
                    double d = Math.hypot(t.getDouble(r, 0) - x, t.getDouble(r, 1) - y);
                    if (d > radius) continue;
                    sum += t.getDouble(r, c);
                    n++;
                    // Because of <=, a later station at an equal distance replaces an earlier one.
                    if (d <= best) { best = d; value = t.getDouble(r, c); }
                }
            if (n > 0) points.add(new double[] { k * Math.hypot(ex - sx, ey - sy) / 100, nearest ? value : sum / n });
        }
        s.xs = new double[points.size()];
        s.ys = new double[points.size()];
        for (int i = 0; i < points.size(); i++) { s.xs[i] = points.get(i)[0]; s.ys[i] = points.get(i)[1]; }
    }

    @Override
    public String toString() { return name; }
}
