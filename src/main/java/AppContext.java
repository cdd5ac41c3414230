import java.io.File;
import java.util.ArrayList;

// The open project's model: its name, folders, tables and processors.
public class AppContext
{
    public static int counter;
    public static boolean debugMode;

    /**
     * The one instance, made when the class loads. current, getInstance, get, instance and session
     * all return it.
     */
    private static final AppContext context = new AppContext();

    public boolean paused;
    private String name;
    public static int checkCounter;
    private ChoiceItem choiceItem = ChoiceItem.First;

    public ChoiceItem getChoiceItem() { return choiceItem; }

    public void setChoiceItem(ChoiceItem item) { choiceItem = item; }

    public static AppContext current()
    {
        return context;
    }

    public static AppContext getInstance()
    {
        return context;
    }

    public static AppContext get()
    {
        return context;
    }

    public static AppContext instance()
    {
        return context;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    // True when the named project's folder exists.
    public boolean isLoaded()
    {
        // The null name is checked first, because the path would otherwise contain the text null.
        return name != null && new File(getOutputDirectory()).isDirectory();
    }

    // The open project's folder, ending with a separator.
    public String getOutputDirectory()
    {
        // The name is used as is. Example: with a work folder ending projects/ and name demo, this
        // is projects/demo/.
        return Application.workDir() + name + File.separator;
    }

    public static int runCount, flowCounter, stateCounter;
    public static int countFlag, counterFlag, flipMode, status, busy;
    // The 3D view options: shown, auto size or width/height, rotation with view angle and tilt (radians).
    protected boolean viewEnabled = true, autoSize = true, rotate;
    /**
     * tilt starts at pi/4, which is 45 degrees.
     */
    protected double viewWidth = 800, viewHeight = 900, angle, tilt = Math.PI / 4;
    protected Controller controller = new Controller();
    public boolean isEnabled() { return viewEnabled; }
    public void setEnabled(boolean b) { viewEnabled = b; }
    public boolean isAutoSize() { return autoSize; }
    public void setAutoSize(boolean b) { autoSize = b; }
    public boolean isRotate() { return rotate; }
    public void setRotate(boolean b) { rotate = b; }
    public double getWidth() { return viewWidth; }
    public void setWidth(double w) { viewWidth = w; }
    public double getHeight() { return viewHeight; }
    public void setHeight(double h) { viewHeight = h; }
    public double getAngle() { return angle; }
    public void setAngle(double a) { angle = a; }
    public double getTilt() { return tilt; }
    public void setTilt(double t) { tilt = t; }
    public Controller getController() { return controller; }
    public boolean alternateScale;
    public boolean isAlternateScale() { return alternateScale; }
    public Buffer getPrimaryBuffer() { return firstBuffer; }
    public Buffer getSecondaryBuffer() { return secondBuffer; }
    // Views that read the project's traces call this first: it throws when no project is open.
    public static void checkState() { if (!context.isLoaded()) throw new IllegalStateException(); }
    protected Container jobs = new Container();

    // Runs a background job on a worker thread; its progress goes to a ProgressMonitor of the runner.
    public Thread submit(PersistableItem job)
    {
        return jobs.submit(job);
    }

    public Container getJobs()
    {
        return jobs;
    }

    public void beginUpdate()
    {
    }

    public void endUpdate()
    {
    }

    public String getWorkFolder()
    {
        return getOutputDirectory();
    }

    public String getDataDirectory()
    {
        return getOutputDirectory();
    }

    public String getOutputFolder()
    {
        return getOutputDirectory();
    }

    public String getOutputPath()
    {
        return getOutputDirectory();
    }

    protected Workspace workspace = new Workspace();
    public DataSeries dataSeries;

    public DataSeries getDataSeries()
    {
        return dataSeries;
    }

    // The solvers' tables and rate buffers an EpochRunner feeds.
    public DataTable getFirstSolver() { return firstTable; }
    public DataTable getSecondSolver() { return secondTable; }
    public Buffer getFirstRate() { return firstBuffer; }
    public Buffer getSecondRate() { return secondBuffer; }

    // Hands a batch of an epoch to the listeners of the tables.
    public void processBatch(DataSet batch, boolean terminate, boolean continueGeneration)
    {
        // terminate and continueGeneration are not read; the batch itself is the event payload.
        tableEvents.fire(this, batch);
    }

    public Workspace getWorkspace()
    {
        return workspace;
    }

    // A new grid over the project area for a result.
    public Feature getFeature()
    {
        return createFeature();
    }

    // The traces' sample blocks, one per row of the trace table.
    public ArrayList<SizedItem> items = new ArrayList<SizedItem>();

    // Reads the open project's trace files into the trace table: per trace a row of header values and its samples in items,
    // with the project's header layout and amplitude scale (the SEG-Y defaults and 1 when it has none).
    public void loadTraces()
    {
        // Each call replaces the table and empties items, so item i holds the samples of table row
        // i.
        source.table = new MemTable();
        items.clear();
        FileTypes types = new FileTypes();
        if (new File(getOutputDirectory() + ProjectRunner.LAYOUT).exists()) types.load(getOutputDirectory() + ProjectRunner.LAYOUT);
        else types.initDefaults();
        float gain = types.hasUnitSettings("", "Scale") ? (float) types.lookup("", "Scale").scale : 1;
        File[] files = new File(getOutputDirectory()).listFiles();
        // A missing folder makes listFiles null, which leaves the table empty.
        for (int f = 0; files != null && f < files.length; f++)
        {
            try
            {
                Track track = new Track();
                // Files of 3600 bytes or less are never loaded into the Track.
                if (files[f].isFile() && files[f].length() > 3600) track.load(files[f].getPath());
                if (!track.isValid()) continue;
                track.setFileTypes(types);
                DataSet ds = new DataSet();
                track.read(ds, java.util.stream.IntStream.range(0, track.getTraceCount()).toArray(), track.getTraceCount(), true, true);
                FieldSchema s = ds.getSchema();
                // Only columns past the current count are added, so the first file's keys fix the
                // earlier columns. Each key's second line is the column name. A key without a line
                // break throws, and that file is skipped.
                for (int c = source.table.getColumnCount(); c < s.keys.size(); c++) source.table.addColumn(s.keys.get(c).split("\n", -1)[1], s.types.get(c));
                for (Trace t : ds.traces)
                {
                    int row = source.table.addRow();
                    // Values go by column index, so key c must match column c across files.
                    for (int c = 0; c < s.keys.size(); c++) source.table.setDouble(row, c, t.getValues().getDouble(c));
                    // Every trace gets the project's scale, or 1 without a Scale setting.
                    t.buffer.setGain(gain);
                    items.add(new SizedItem(t.buffer));
                }
            }
            catch (Exception e)
            {
                // A failing file is logged and skipped. Rows and items are added in pairs, so they
                // stay aligned.
                ErrorLog.log(e);
            }
        }
    }

    public ArrayList<SizedItem> getItems()
    {
        return items;
    }

    public TableSource getConfiguration() { return source; }
    public TableSource getDataSource() { return source; }
    public TableSource getTraceData() { return source; }
    public TableSource getDocument() { return source; }

    public DataTable getDataTable() { return firstTable; }

    // Puts the traces of one row of the first table (trace rows whose primary key is its id) into ds.
    public void loadDataSet(DataSet ds, int id, boolean clear) throws Exception
    {
        DataTable2 t = source.table;
        int key = t.getColumnIndex(ColumnNames.primaryKey(0));
        // Sized for the worst case; only the first n entries are passed on.
        long[] rows = new long[t.getRowCount()];
        int n = 0;
        for (int r = 0; r < t.getRowCount(); r++)
            if (t.getInt(r, key) == id) rows[n++] = r;
        play(ds, rows, n, clear);
    }

    // Gives each trace of a gather that lacks samples those of its trace-table row (its name, as play names it).
    public void loadGather(DataSet gather, boolean a, boolean b)
    {
        for (Trace t : gather.traces)
            if (t.buffer == null && t.name.matches("\\d+") && Integer.parseInt(t.name) < items.size())
                t.buffer = items.get(Integer.parseInt(t.name)).value;
    }

    // Leaves only the traces that have samples.
    public void prepareGather(DataSet gather)
    {
        gather.traces.removeIf(t -> t.buffer == null);
    }

    // Puts rows start.. of the trace table into ds as traces, as play does, with their samples.
    public void loadRows(DataSet ds, int start, int count, boolean clear) throws Exception
    {
        // Clamped to the rows left. Example: with 10 rows, start 8 and count 5 give 2, and start
        // 12 gives 0.
        int n = Math.max(0, Math.min(count, source.table.getRowCount() - start));
        long[] rows = new long[n];
        for (int i = 0; i < n; i++) rows[i] = start + i;
        play(ds, rows, n, clear);
        for (int i = 0; i < n && start + i < items.size(); i++)
            ds.get(ds.size() - n + i).buffer = items.get(start + i).value;
    }

    public WidgetHost getWidgetHost()
    {
        return Application.getInstance().getWidgetHost();
    }

    public WidgetHost widgetHost()
    {
        return Application.getInstance().getWidgetHost();
    }

    protected VersionStore versionStore = new VersionStore();
    protected Options options = new Options();
    protected java.util.HashSet<Integer> itemStore = new java.util.HashSet<Integer>();

    public VersionStore getVersionStore()
    {
        return versionStore;
    }

    public Options getOptions()
    {
        return options;
    }

    // The project's items: one per file in its folder.
    public java.util.HashSet<Integer> getItemStore()
    {
        return itemStore;
    }

    public void refreshItemStore()
    {
        itemStore.clear();
        String[] files = new File(getOutputDirectory()).list();
        // Holds the indexes 0..count-1, one per folder entry including subfolders, not the names.
        for (int i = 0; files != null && i < files.length; i++) itemStore.add(i);
    }

    // The survey tables: first (e.g. sources) and second (receivers) with their key indexes, the trace table, and the table store.
    public DataTable firstTable = new MemTable(), secondTable = new MemTable();
    public Buffer firstBuffer = new Buffer(), secondBuffer = new Buffer();
    public RowIndex xIndex = new RowIndex(), pIndex = new RowIndex();
    public IndexBuilder<Object> primaryIndex = new IndexBuilder<Object>(), secondaryIndex = new IndexBuilder<Object>();
    public TableSource source = new TableSource();
    public Camera camera = new Camera();
    public PolarTable polarTable = new PolarTable();
    public Feature grid = new Feature(0, 0, 99, 99, 0, 0, 1);
    public ChangeNotifier tableEvents = new ChangeNotifier();
    public java.util.HashMap<String, Double> variables = new java.util.HashMap<String, Double>();
    public boolean polar;
    public static int flagCount;

    // the source search (VelocityScanner): a wide first pass or not, and the semblance it weighs
    public boolean wideSearch;
    public boolean isWideSearch() { return wideSearch; }
    protected ModelParameters semblanceEngine = new ModelParameters(null);
    public ModelParameters getSemblanceEngine() { return semblanceEngine; }

    /**
     * Asks the current ProjectManager on each call.
     */
    public DataProcessor getProcessor() { return ProjectManager.current().processor(); }
    public ProjectManager getProjectManager() { return ProjectManager.current(); }
    public DataProcessor getDataProcessor() { return getProcessor(); }
    public DataProcessor getDatabase() { return getProcessor(); }
    public DataProcessor getDataManager() { return getProcessor(); }
    public DataProcessor getTables() { return getProcessor(); }
    public boolean contains(String table) { return getProcessor().hasTable(table); }

    // Reading the trace table into data sets (ModeTask): its rows become traces with their fields and samples, named as
    // play names them; a shot or bin is the rows whose shotKey or binKey (and binKey2) column holds the value within
    // width, and the data set's key, handed on to the flow (Context3).
    public String shotKey = "", binKey = "", binKey2 = "";
    public void setReadOption(boolean all) { }
    public boolean hasData() { return source.getDataTable().getRowCount() > 0; }
    /**
     * Paired only when the second key names a different column that exists.
     */
    public boolean isPaired() throws Exception { return !binKey2.equals(binKey) && source.getDataTable().getColumnIndex(binKey2) >= 0; }
    public void loadRange(DataSet ds, long first, int count, boolean headers) throws Exception { load(ds, first, count, null, 0, null, 0, 0, headers); }
    /**
     * Long.MAX_VALUE as count reads every matching row.
     */
    public void loadShot(DataSet ds, int id, boolean headers) throws Exception { load(ds, 0, Long.MAX_VALUE, shotKey, id, null, 0, 0, headers); }
    public void loadBin(DataSet ds, int bin, int width, boolean headers) throws Exception { load(ds, 0, Long.MAX_VALUE, binKey, bin, null, 0, width, headers); }
    public void loadBinPair(DataSet ds, int bin, int bin2, int width, boolean headers) throws Exception { load(ds, 0, Long.MAX_VALUE, binKey, bin, binKey2, bin2, width, headers); }

    protected void load(DataSet ds, long first, long count, String key, int value, String key2, int value2, int width, boolean headers) throws Exception
    {
        DataTable2 t = source.getDataTable();
        int[] fields = new int[t.getColumnCount()];
        // A schema field is added for every column even when headers is false.
        for (int c = 0; c < fields.length; c++) fields[c] = ds.getSchema().addField("", t.getColumnName(c), t.getColumnType(c));
        int k = key == null ? -1 : t.getColumnIndex(key), k2 = key2 == null ? -1 : t.getColumnIndex(key2);
        // A named key column that is missing yields no traces, though the fields are already
        // added.
        if (key != null && k < 0 || key2 != null && k2 < 0) return;
        // ds.key and the flow value are set only when filtering by a key.
        if (key != null) Context3.values.put("", ds.key = Integer.toString(value));
        for (long r = first; r < t.getRowCount() && r - first < count; r++)
        {
            // Inclusive window: bin 10 with width 2 takes values 8 to 12. Width 0 means an exact
            // match.
            if (k >= 0 && Math.abs(t.getInt(r, k) - value) > width || k2 >= 0 && Math.abs(t.getInt(r, k2) - value2) > width) continue;
            Trace trace = ds.addTrace();
            // Named by row, so loadGather can find the samples later.
            trace.name = Long.toString(r);
            if (r < items.size()) trace.buffer = items.get((int) r).value;
            for (int c = 0; headers && c < fields.length; c++) trace.getValues().setValue(fields[c], t.getDouble((int) r, c));
        }
    }

    public ShotTable getShots() throws Exception
    {
        ShotTable shots = new ShotTable();
        int col = shots.addColumn(shotKey, ColumnType.Int);
        DataTable2 t = source.getDataTable();
        int k = t.getColumnIndex(shotKey);
        java.util.TreeSet<Integer> ids = new java.util.TreeSet<Integer>();
        // The TreeSet keeps each id once, in ascending order. Without a shotKey column the result
        // has the column but no rows.
        for (int r = 0; k >= 0 && r < t.getRowCount(); r++) ids.add(t.getInt(r, k));
        for (int id : ids) shots.setInt(shots.addRow(), col, id);
        return shots;
    }
    public DataTable getFirstTable() { return firstTable; }
    public DataTable getPrimaryTable() { return firstTable; }
    public DataTable getMainTable() { return firstTable; }
    public DataTable getXAxisTable() { return firstTable; }
    public DataTable getXTable() { return firstTable; }
    public DataTable getSpectraTable() { return firstTable; }
    public DataTable getSecondTable() { return secondTable; }
    public DataTable getSecondaryTable() { return secondTable; }
    public DataTable getSubTable() { return secondTable; }
    public DataTable getYAxisTable() { return secondTable; }
    public DataTable getPTable() { return secondTable; }
    public DataTable getPrepTable() { return secondTable; }
    public Buffer getFirstBuffer() { return firstBuffer; }
    public Buffer getXAxisIndex() { return firstBuffer; }
    public Buffer getSpectraBuffer() { return firstBuffer; }
    public Buffer getSecondBuffer() { return secondBuffer; }
    public Buffer getYAxisIndex() { return secondBuffer; }
    public Buffer getPrepBuffer() { return secondBuffer; }
    public RowIndex getXIndex() { return xIndex; }
    public RowIndex getPIndex() { return pIndex; }
    public IndexBuilder<Object> getPrimaryIndex() { return primaryIndex; }
    public IndexBuilder<Object> getSecondaryIndex() { return secondaryIndex; }
    public TableSource getSource() { return source; }
    public TableSource getTableManager() { return source; }
    public TableSource getLineModel() { return source; }
    public TableSource getPlot() { return source; }
    public Camera getCamera() { return camera; }
    public PolarTable getPolarTable() { return polarTable; }
    public boolean isPolar() { return polar; }
    /**
     * Ready only when both survey tables have rows.
     */
    public boolean isReady() { return firstTable.getRowCount() > 0 && secondTable.getRowCount() > 0; }
    /**
     * The cell size is the x step between cells (0,0) and (1,0). For example, x at 0 and 25 gives
     * 25.
     */
    public Feature createFeature() { return new Feature(grid.minX(), grid.minY(), grid.maxX(), grid.maxY(), grid.xAt(0, 0), grid.yAt(0, 0), grid.xAt(1, 0) - grid.xAt(0, 0)); }
    public String getVendorInfo() { return getDataDirectory(); }
    public void setModified(boolean modified) { }
    /**
     * putIfAbsent keeps an existing value; setValue is the one that overwrites.
     */
    public void declareVariable(String name, double value) { variables.putIfAbsent(name, value); }
    public void declareParameter(String name, double value) { variables.putIfAbsent(name, value); }
    public void refresh() { tableEvents.fire(this, null); }
    public void refresh(DataSet ds, boolean a, boolean b) { tableEvents.fire(this, ds); }
    public void notifyChanged(DataSet ds, boolean a, boolean b) { tableEvents.fire(this, ds); }

    // puts the given rows of the trace table into the player as traces named by their row
    public void play(DataSet player, long[] rows, int count, boolean clear) throws Exception
    {
        DataTable2 t = source.table;
        // Without clear, new traces are appended after those already there.
        if (clear) player.reset(true);
        // Fields are added on every call, whether clear is set or not.
        for (int c = 0; c < t.getColumnCount(); c++) player.getSchema().addField(t.getName(), t.getColumnName(c), t.getColumnType(c));
        for (int i = 0; i < count; i++)
        {
            Trace tr = player.addTrace();
            tr.name = Long.toString(rows[i]);
            // Cells that are not numbers are left unset.
            for (int c = 0; c < t.getColumnCount(); c++) if (t.isNumber((int) rows[i], c)) tr.getValues().setValue(c, t.getDouble((int) rows[i], c));
        }
    }

    // [analysis] the project polygon, the cover-layer velocity, the info text and the session profile
    public static int updateCount;
    public Polygon polygon = new Polygon(0);
    public double referenceDepth = 1000;
    protected String infoHeader = "", infoText = "";
    public Polygon polygon() { return polygon; }
    public Polygon getPolygon() { return polygon; }
    public void polygonChanged() { }
    public double getReferenceDepth() { return referenceDepth; }
    public void update() { refresh(); }
    public AppContext getOutput() { return this; }
    public AppContext getInfoPanel() { return this; }
    /**
     * A new header starts an empty text; addLine appends each line with a newline.
     */
    public void setHeader(String s) { infoHeader = s; infoText = ""; }
    public void addLine(String s) { infoText += s + "\n"; }
    public String getInfoContent() { return infoText; }
    public void display() { new InfoDialog(null, infoHeader, infoText, false); }
    public static AppContext session() { return context; }
    public AppContext profile() { return this; }
    // the number of flag column groups in the primary table
    public boolean useLargeDefaults() { return alternateScale; }
    public boolean useWideRadius() { return alternateScale; }
    public ScaleModel activeModel;
    public AppContext getModelManager() { return this; }
    /**
     * Made on the first call and kept.
     */
    public ScaleModel getActiveModel() { if (activeModel == null) activeModel = new ScaleModel(); return activeModel; }
    public ScaleModel getEstimator() { return getActiveModel(); }
    // [analysis] the layered model session: hour and minute tables are the primary and secondary tables
    public ParameterOptimizer optimizer;
    /**
     * Made on the first call with the name set at that time; later renames do not reach it.
     */
    public ParameterOptimizer getOptimizer() throws Exception { if (optimizer == null) optimizer = new ParameterOptimizer(getName(), this); return optimizer; }
    public boolean usesHighThreshold() { return alternateScale; }
    public DataTable getHourTable() { return firstTable; }
    public DataTable getMinuteTable() { return secondTable; }
    public void setDefaultValue(String name, double value) { variables.putIfAbsent(name, value); }
    public void setValue(String name, double value) { variables.put(name, value); }
    public void commit() { refresh(); }
    public AppContext getEvents() { return this; }
    public void flush() { refresh(); }
    // the Raman and fluorescence marks: a position and a count each; a data set's are those at its position
    public boolean branchEnabled;
    public ArrayList<double[]> ramanMarks = new ArrayList<double[]>(), fluorescenceMarks = new ArrayList<double[]>();
    public void addRaman(int n, double x, double y) { ramanMarks.add(new double[] { x, y, n }); }
    public void addFluorescence(int n, double x, double y) { fluorescenceMarks.add(new double[] { x, y, n }); }
    public void removeRaman(DataSet ds, int n) { removeMarks(ramanMarks, ds, n); }
    public void removeFluorescence(DataSet ds, int n) { removeMarks(fluorescenceMarks, ds, n); }
    protected void removeMarks(ArrayList<double[]> marks, DataSet ds, int n)
    {
        Position p = ds.getPosition();
        // Marks are {x, y, count}. Matching uses exact double equality against the data set's
        // position plus its step.
        marks.removeIf(m -> m[0] == p.x0 + p.dx && m[1] == p.y0 + p.dy && m[2] == n);
    }
    public Feature getGrid() { return grid; }
    public AppContext getNotifier() { return this; }
    public void columnChanged(DataTable table, String column) { tableEvents.fire(table, column); }
    // the velocity models made in ModelDialog; the last one is shown
    public ArrayList<DataSeries2> models = new ArrayList<DataSeries2>();
    public void addEikonalModel(DataSeries2 m) { models.add(m); }
    public void addFwiModel(DataSeries2 m) { models.add(m); }
    public ArrayList<LayeredSolver> layeredModels = new ArrayList<LayeredSolver>();
    public void addLayeredModel(LayeredSolver m) { layeredModels.add(m); }
    // the header-shift node's solver is the layered model made last; the project options of its sweep
    public boolean sweepEnabled = true, highPorosity;
    /**
     * The last layered model added, or null when there is none.
     */
    public LayeredSolver getSolver() { return layeredModels.isEmpty() ? null : layeredModels.get(layeredModels.size() - 1); }
    public boolean isSweepEnabled() { return sweepEnabled; }
    public boolean useHighPorosity() { return highPorosity; }
    public String getPickSetFolder() { return getOutputDirectory() + "picksets" + File.separator; }
    public String getLayeredFolder() { return getOutputDirectory() + "layered" + File.separator; }
    public String getEikonalFolder() { return getOutputDirectory() + "eikonal" + File.separator; }
    public String getFwiFolder() { return getOutputDirectory() + "fwi" + File.separator; }
    public ArrayList<String> getPickSetNames()
    {
        String[] names = new File(getPickSetFolder()).list();
        // A missing folder gives an empty list, not null.
        return names == null ? new ArrayList<String>() : new ArrayList<String>(java.util.Arrays.asList(names));
    }
    public DataProcessor getProject() { return getProcessor(); }
    public DataTable getCurrentSettings() { return firstTable; }
    public DataTable getPriorSettings() { return secondTable; }
    public DataSeries2 getActiveSeries() { return models.isEmpty() ? null : models.get(models.size() - 1); }
    /**
     * Counts flagged columns 1, 2, ... up to the first gap. With 1, 2 and 4 present it returns 2.
     */
    public int version() throws Exception { int n = 0; while (firstTable.hasColumn(ColumnNames.flaggedColumn(n + 1))) n++; return n; }
}
