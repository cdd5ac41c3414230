/**
 * Turns per-row layer data from a profile into a result column. For each row of the profile's
 * primary and secondary tables, it sums 1000 × thickness ÷ the layer's velocity value from a start
 * level down to a base level. It then adds a term from a second level and can recentre the results
 * or tie them to another column. solve fixes the order: it fills the base column by level type,
 * writes the layer sums with computeValues, fills the level column by reference type, and then
 * runs computeResults and the optional shift. bindColumns and computeLayerValues load column
 * indices and one row's numbers into shared fields that the other methods read, so they run first
 * for each table and row. Two local tables mirror layer names and values, and the describe methods
 * build label text from the settings.
 */
public class SeepageProfile {
    /**
     * Name of the result column; clearColumn adds it as a float column, computeValues writes layer
     * sums into it, and computeResults, subtractMean and shiftColumn update it in place.
     */
    public String sourceName = "";
    public AnisotropyMode anisotropy = AnisotropyMode.Normal;
    public DataTable elevationTable = new MemTable();
    public DataTable velocityTable = new MemTable();
    public LevelType levelType = LevelType.FixedElevation;
    /**
     * Fills the whole base column when the level type is none of FixedDepth, Surface or
     * LayerSurface.
     */
    public double fixedElevation = 0;
    /**
     * Subtracted from the layer-0 column by subtractFixedDepth to form the base value.
     */
    public double fixedDepth = 0;
    /**
     * Selects which layer column copyLayerColumn copies into the base column, through
     * ColumnNames.forLayer.
     */
    public int layerIndex = 0;
    public boolean useOffset = false;
    /**
     * Bound passed to filterColumn by applyDepthLimit, raised to at least 1 first, so 0 or a
     * negative value acts as 1.
     */
    public double upperLimit = 2000;
    public double depthOffset = 0;
    public double surfaceLimit = 2000;
    /**
     * Subtracted from every base value by applyElevationLimit after filtering; with the default
     * 1000 a copied 350 becomes -650.
     */
    public double surfaceOffset = 1000;
    public ReferenceType referenceType = ReferenceType.FixedElevation;
    public double fixedElevationRef = 0;
    public double fixedDepthRef = 0;
    /**
     * solve filters the level column with this value only when it is above 3, while
     * describeReference prints it only from 5 up.
     */
    public double depthThreshold = 0;
    /**
     * Divisor in computeResults: the added term is 1000 × (level − base) ÷ densityScale, so 1000
     * turns a level gap of 6 into 6.
     */
    public double densityScale = 1000;
    public ShiftMode shiftMode = ShiftMode.None;
    /**
     * Column looked up in the secondary table under ShiftMode.TieToAnother; the results are
     * shifted so their mean matches its value.
     */
    public String tieName = "";
    public double sumValues = 0;
    /**
     * Count of unmasked rows plus a tiny start value that keeps the mean division finite; solve
     * resets it to 1e-40 before counting, so with no unmasked rows the mean is 0 ÷ 1e-40 = 0.
     */
    public double weightCount = 1e-20d;
    public double meanValue = 0;
    /**
     * Per-layer column indices set by bindColumns; the arrays hold 20 entries, so a profile with
     * more layers makes bindColumns throw ArrayIndexOutOfBoundsException once its loop reaches
     * index 20.
     */
    protected int[] elevationIndices = new int[20];
    protected int[] velocityIndices = new int[20];
    /**
     * offsetColumn and highColumn hold -9999 when the table lacks the column; computeLayerValues
     * tests for a value of 0 or more and otherwise uses 0.
     */
    protected int offsetColumn;
    protected int highColumn;
    protected int resultColumn;
    protected int baseColumn;
    protected int levelColumn;
    /**
     * Layer tops for the current row: index 0 holds the surface column, and index i holds the
     * elevation column of layer i−1, as bound in bindColumns.
     */
    protected double[] layerElevations = new double[20];
    /**
     * Per-layer divisors read from the velocity columns; each interval term in computeLowerDepth
     * and computeTotalDelta divides by the entry of the layer the interval lies in.
     */
    protected double[] layerUnitWeights = new double[20];
    /**
     * Distance from the surface down to the start level, floored at 0 by computeLayerValues.
     */
    protected double topOffset;
    /**
     * Thickness of a top band, floored at 0; at 1 or more, the stretch from the surface down to
     * surface − thickness is divided by referenceDepth instead of a layer divisor.
     */
    protected double coverThickness;
    /**
     * Taken from AppContext at the start of solve and used only as the cover-band divisor.
     */
    protected double referenceDepth;
    /**
     * Start level of the sum, set to surface − topOffset per row; computeTotalDelta moves it down
     * to the cover boundary when a cover band applies.
     */
    protected double currentLevel;
    protected double baseValue;
    protected double levelValue;
    protected int pendingCount;
    protected int processedCount;
    ColorFlag profile;
    private static final String[] stringTable;
    /**
     * Adds a text column and two double columns to each local table, then fills both from the
     * profile; an exception is only logged, so the object can exist with partly built tables.
     */
    public SeepageProfile(ColorFlag profile) {
        try {
            this.profile = profile;
            elevationTable.addColumn(stringTable[9], ColumnType.Text);
            elevationTable.addColumn(stringTable[7], ColumnType.Double);
            elevationTable.addColumn(stringTable[6], ColumnType.Double);
            velocityTable.addColumn(stringTable[25], ColumnType.Text);
            velocityTable.addColumn(stringTable[24], ColumnType.Double);
            velocityTable.addColumn(stringTable[23], ColumnType.Double);
            fillElevationTable();
            fillVelocityTable();
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    public ColorFlag getProfile() {
        return this.profile;
    }

    /**
     * Rebuilds velocityTable with a row per layer holding its name and the two values of its
     * velocity item; when the item has no values, that row's number cells are left unset.
     */
    public void fillVelocityTable() {
        int bypass = ColorFlag.stop;
        try {
            int numLayers = this.profile.getLayerCount();
            int leftCol = this.velocityTable.getColumnIndex(stringTable[25]);
            int medCol = this.velocityTable.getColumnIndex(stringTable[24]);
            int rightCol = this.velocityTable.getColumnIndex(stringTable[23]);
            // Clearing first makes repeated calls replace the rows instead of appending to them.
            this.velocityTable.clearRows();
            int i = 0;
            while (i < numLayers) {
                int rowIndex = this.velocityTable.addRow();
                Holding layer = this.profile.getLayer(i);
                String name = layer.getName();
                this.velocityTable.setValue(rowIndex, leftCol, name);
                Item item = layer.getChild(ChildItem.Velocity).getItem();
                if (item.hasValues()) {
                    this.velocityTable.setValue(rowIndex, medCol, item.getFirstValue());
                    this.velocityTable.setValue(rowIndex, rightCol, item.getSecondValue());
                }
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    /**
     * Rebuilds elevationTable with a surface row followed by layer rows. Starting i at -1 makes
     * the first pass the surface entry, so three layers give the rows surface, layer 0 and layer
     * 1, and the last layer's elevation item is not listed.
     */
    public void fillElevationTable() {
        int bypass = ColorFlag.stop;
        try {
            int numLayers = this.profile.getLayerCount();
            int leftCol = this.elevationTable.getColumnIndex(stringTable[9]);
            int medCol = this.elevationTable.getColumnIndex(stringTable[7]);
            int rightCol = this.elevationTable.getColumnIndex(stringTable[6]);
            this.elevationTable.clearRows();
            int i = -1;
            while (i < numLayers - 1) {
                int rowIndex = this.elevationTable.addRow();
                Item item = null;
                if (i == -1) {
                    this.elevationTable.setValue(rowIndex, leftCol, stringTable[8]);
                    item = this.profile.getSurfaceItem();
                } else {
                    Holding layer = this.profile.getLayer(i);
                    String name = layer.getName();
                    this.elevationTable.setValue(rowIndex, leftCol, name);
                    item = layer.getChild(ChildItem.Elevation).getItem();
                }
                this.elevationTable.setValue(rowIndex, medCol, item.getFirstValue());
                this.elevationTable.setValue(rowIndex, rightCol, item.getSecondValue());
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
        }
    }

    /**
     * Resolves this table's column indices into the shared fields read by computeLayerValues and
     * the writers of the result and level columns; because the indices belong to one table, each
     * per-table method calls this before reading rows. Failures are logged and rethrown.
     */
    protected void bindColumns(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            int numLayers = this.profile.getLayerCount();
            try {
                this.resultColumn = dataTable.getColumnIndex(this.sourceName);
                this.baseColumn = dataTable.getColumnIndex(stringTable[4]);
                this.levelColumn = dataTable.getColumnIndex(stringTable[14]);
                // -9999 marks the optional column as absent.
                this.highColumn = -9999;
                if (dataTable.hasColumn(stringTable[13])) {
                    this.highColumn = dataTable.getColumnIndex(stringTable[13]);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                this.highColumn = -9999;
                if (dataTable.hasColumn(stringTable[13])) {
                    this.highColumn = dataTable.getColumnIndex(stringTable[13]);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                this.offsetColumn = -9999;
                if (dataTable.hasColumn(stringTable[12])) {
                    this.offsetColumn = dataTable.getColumnIndex(stringTable[12]);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            // Layer 0's top is the surface column, and layer i's top is the elevation column of
            // layer i−1, so elevationIndices[i] and velocityIndices[i] together describe one
            // layer.
            int i = 0;
            while (i < numLayers) {
                String elevationName;
                if (i == 0) {
                    elevationName = stringTable[5];
                    if (bypass != 0) {
                        elevationName = this.profile.getColumnName(i - 1, ChildItem.Elevation);
                    }
                } else {
                    elevationName = this.profile.getColumnName(i - 1, ChildItem.Elevation);
                }
                String velocityName = this.profile.getColumnName(i, ChildItem.Velocity);
                this.elevationIndices[i] = dataTable.getColumnIndex(elevationName);
                this.velocityIndices[i] = dataTable.getColumnIndex(velocityName);
                ++i;
                if (bypass != 0) break;
            }
            try {
                // Under AnisotropicFast or AnisotropicSlow, the first layer's velocity column is
                // replaced by an alternative column when the table has it; otherwise the normal
                // column stays bound.
                if (this.anisotropy == AnisotropyMode.AnisotropicFast && dataTable.hasColumn(stringTable[10])) {
                    this.velocityIndices[0] = dataTable.getColumnIndex(stringTable[10]);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                if (this.anisotropy == AnisotropyMode.AnisotropicSlow && dataTable.hasColumn(stringTable[11])) {
                    this.velocityIndices[0] = dataTable.getColumnIndex(stringTable[11]);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Loads row rowIndex into the shared fields: layer tops and divisors, base and level values,
     * and cover thickness and top offset, both floored at 0. The start level is set last, so for a
     * surface of 100 and an offset of 2 currentLevel is 98, and a negative offset counts as 0,
     * giving 100.
     */
    protected void computeLayerValues(DataTable dataTable, int rowIndex) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            int numLayers = this.profile.getLayerCount();
            int i = 0;
            while (i < numLayers) {
                this.layerElevations[i] = dataTable.getDouble(rowIndex, this.elevationIndices[i]);
                this.layerUnitWeights[i] = dataTable.getDouble(rowIndex, this.velocityIndices[i]);
                ++i;
                if (bypass != 0) break;
            }
            try {
                this.baseValue = dataTable.getDouble(rowIndex, this.baseColumn);
                this.levelValue = dataTable.getDouble(rowIndex, this.levelColumn);
                this.coverThickness = 0;
                if (this.highColumn >= 0) {
                    this.coverThickness = dataTable.getDouble(rowIndex, this.highColumn);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                this.coverThickness = Math.max(this.coverThickness, 0);
                this.topOffset = 0;
                if (this.offsetColumn >= 0) {
                    this.topOffset = dataTable.getDouble(rowIndex, this.offsetColumn);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                this.topOffset = Math.max(this.topOffset, 0);
                this.coverThickness = 0;
                if (this.highColumn >= 0) {
                    this.coverThickness = dataTable.getDouble(rowIndex, this.highColumn);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            this.coverThickness = Math.max(this.coverThickness, 0);
            this.currentLevel = this.layerElevations[0] - this.topOffset;
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Returns the layer whose interval holds level, using the tops loaded by computeLayerValues.
     * Levels at or above layer 1's top map to layer 0, and levels at or below the last top map to
     * the last layer. Example: for tops 100, 80, 50, 20 and level 60, the scan first meets 60 ≥ 50
     * at i = 2 and returns 1, the layer from 80 down to 50.
     */
    protected int findLayerIndex(double level) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            int numLayers = this.profile.getLayerCount();
            int rightIndex = numLayers - 1;
            if (level >= this.layerElevations[1]) {
                return 0;
            }
            if (level <= this.layerElevations[rightIndex]) {
                return rightIndex;
            }
            int i = 1;
            while (i < numLayers) {
                if (level >= this.layerElevations[i]) {
                    return i - 1;
                }
                ++i;
                if (bypass != 0) break;
            }
            return rightIndex;
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Sums 1000 × thickness ÷ divisor from currentLevel down to targetLevel and returns the sum
     * negated. Example: tops 100, 80, 50, divisors 1000, 2000, 3000, start 100, no cover and
     * target 40 give 20 + 15 + 3.33, returned as -38.33.
     */
    protected float computeLowerDepth(double targetLevel) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            int numLayers = this.profile.getLayerCount();
            int rightIndex = numLayers - 1;
            // When the start already lies within the last layer, only one term applies, and it is
            // positive when the target lies above the start.
            if (this.currentLevel <= this.layerElevations[rightIndex]) {
                return (float)(1000.0 * (targetLevel - this.currentLevel) / this.layerUnitWeights[rightIndex]);
            }
            double remaining = this.currentLevel;
            float coverDelta = 0;
            // A cover band of at least 1 takes the stretch from the start down to surface − cover
            // at referenceDepth, and the layer walk then begins at that boundary.
            if (this.coverThickness >= 1.0d) {
                double boundary = this.layerElevations[0] - this.coverThickness;
                if (remaining > boundary) {
                    coverDelta = (float)(1000.0 * (remaining - boundary) / this.referenceDepth);
                    remaining = boundary;
                }
            }
            // Walks the tops downward, charging the stretch above top i to layer i−1 and skipping
            // tops that already lie above the remaining level.
            int i = 1;
            double total = 0.0;
            while (i <= rightIndex) {
                if (remaining > this.layerElevations[i]) {
                    total += 1000.0 * (remaining - this.layerElevations[i]) / this.layerUnitWeights[i - 1];
                    remaining = this.layerElevations[i];
                }
                ++i;
                if (bypass != 0) break;
            }
            // The last layer is charged from its top down to the target; if the target lies above
            // that top, this term is negative.
            return -(float)(coverDelta + total + 1000.0 * (this.layerElevations[rightIndex] - targetLevel) / this.layerUnitWeights[rightIndex]);
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Returns the signed sum from currentLevel to targetLevel: negative when the target lies in a
     * deeper layer, and positive when it lies in a shallower one. A cover band first moves
     * currentLevel down to the boundary, and that change persists in the shared field.
     */
    protected float computeTotalDelta(double targetLevel) throws Exception {
        int bypass = ColorFlag.stop;
        float part1;
        float total;
        float part2;
        try {
            float coverDelta = 0;
            if (this.coverThickness >= 1.0d) {
                double boundary = this.layerElevations[0] - this.coverThickness;
                if (this.currentLevel > boundary) {
                    coverDelta = (float)(1000.0 * (this.currentLevel - boundary) / this.referenceDepth);
                    if (bypass != 0) {
                        coverDelta = (float)(1000.0 * (this.currentLevel - boundary) / this.layerUnitWeights[0]);
                    }
                } else {
                    coverDelta = (float)(1000.0 * (this.currentLevel - boundary) / this.layerUnitWeights[0]);
                }
                this.currentLevel = boundary;
            }
            // Both ends are mapped to layers by findLayerIndex, and a shared layer reduces the sum
            // to a single term.
            int topLayer = this.findLayerIndex(this.currentLevel);
            int bottomLayer = this.findLayerIndex(targetLevel);
            if (topLayer == bottomLayer) {
                return (float)(1000.0 * (targetLevel - this.currentLevel) / this.layerUnitWeights[bottomLayer]);
            }
            // Downward case: part1 runs from the start to the next top, middle layers count in
            // full, and part2 runs from the target layer's top to the target. Example: tops 100,
            // 80, 50, 20, divisors 1000, 2000, 3000, start 90 and target 40 give 10 + 15 + 3.33,
            // returned as -28.33.
            if (topLayer <= bottomLayer) {
                part2 = (float)(1000.0 * (this.layerElevations[bottomLayer] - targetLevel) / this.layerUnitWeights[bottomLayer]);
                part1 = (float)(1000.0 * (this.currentLevel - this.layerElevations[topLayer + 1]) / this.layerUnitWeights[topLayer]);
                total = 0;
                int i = topLayer + 1;
                while (i < bottomLayer) {
                    total += (float)(1000.0 * (this.layerElevations[i] - this.layerElevations[i + 1]) / this.layerUnitWeights[i]);
                    ++i;
                    if (bypass != 0) break;
                }
                return -(total + part1 + part2 + coverDelta);
            }
            // Upward case, mirrored with the roles of start and target swapped and the sum left
            // positive.
            part2 = (float)(1000.0 * (this.layerElevations[topLayer] - this.currentLevel) / this.layerUnitWeights[topLayer]);
            part1 = (float)(1000.0 * (targetLevel - this.layerElevations[bottomLayer + 1]) / this.layerUnitWeights[bottomLayer]);
            total = 0;
            int i = bottomLayer + 1;
            while (i < topLayer) {
                total += (float)(1000.0 * (this.layerElevations[i] - this.layerElevations[i + 1]) / this.layerUnitWeights[i]);
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
        return total + part2 + part1;
    }

    /**
     * Runs the whole calculation on the profile's primary and secondary tables. Each stage needs
     * the column filled by the stage before: base column, then layer sums, then level column, then
     * results, then the shift. Errors are logged and rethrown.
     */
    public void solve() throws Exception {
        int bypass = ColorFlag.stop;
        try {
            AppContext appContextInstance = AppContext.getInstance();
            try {
                this.referenceDepth = appContextInstance.getReferenceDepth();
                this.profile.fillColumn(stringTable[14], -999999);
                this.profile.fillColumn(stringTable[4], -999999);
                // Adds the result column and zeroes it on both tables before computeValues writes
                // into it.
                this.clearColumn(this.profile.getPrimaryTable());
                this.clearColumn(this.profile.getSecondaryTable());
                // Fills the base level column according to the level type
                levelSet: {
                    if (this.levelType == LevelType.FixedDepth) {
                        this.subtractFixedDepth(this.profile.getPrimaryTable());
                        this.subtractFixedDepth(this.profile.getSecondaryTable());
                        // With ColorFlag.stop at zero, each branch leaves the block here once the
                        // base column is set, so the fixedElevation fill below runs only for level
                        // types without a branch.
                        if (bypass == 0) break levelSet;
                        int currentValue = AppContext.updateCount;
                        AppContext.updateCount = ++currentValue;
                    }
                    if (this.levelType == LevelType.Surface) {
                        this.applyElevationLimit();
                        if (bypass == 0) break levelSet;
                    }
                    if (this.levelType == LevelType.LayerSurface) {
                        if (!this.useOffset) {
                            this.copyLayerColumn(this.profile.getPrimaryTable());
                            this.copyLayerColumn(this.profile.getSecondaryTable());
                            if (bypass == 0) break levelSet;
                        }
                        this.applyDepthLimit();
                        if (bypass == 0) break levelSet;
                    }
                    this.profile.fillColumn(stringTable[4], this.fixedElevation);
                }
                // Listeners learn of the new base values before the layer sums are computed from
                // them.
                this.profile.getColumnNotifier().columnChanged(this.profile.getSecondaryTable(), stringTable[4]);
                this.profile.getColumnNotifier().columnChanged(this.profile.getPrimaryTable(), stringTable[4]);
                this.computeValues(this.profile.getSecondaryTable());
                this.computeValues(this.profile.getPrimaryTable());
                // The accumulators are reset here, so sums from an earlier solve do not leak into
                // this mean.
                this.sumValues = 0;
                this.weightCount = 1e-40d;
                referenceSet: {
                    // FixedElevation sets every level to fixedElevationRef; any other reference
                    // type sets each level to surface − fixedDepthRef through assignLevels.
                    if (this.referenceType == ReferenceType.FixedElevation) {
                        this.assignReference(this.profile.getPrimaryTable());
                        this.assignReference(this.profile.getSecondaryTable());
                        if (bypass == 0) break referenceSet;
                    }
                    this.assignLevels(this.profile.getPrimaryTable());
                    this.assignLevels(this.profile.getSecondaryTable());
                    if (this.depthThreshold > 3.0) {
                        this.profile.filterColumn(stringTable[14], -9.9999999E7d, this.depthThreshold, FixationMode.NotUsed);
                    }
                }
                try {
                    this.profile.getColumnNotifier().columnChanged(this.profile.getSecondaryTable(), stringTable[14]);
                    this.profile.getColumnNotifier().columnChanged(this.profile.getPrimaryTable(), stringTable[14]);
                    // Results run only after the level column is filled on both tables, and the
                    // mean is taken after both tables, so it covers rows from each.
                    this.computeResults(this.profile.getPrimaryTable());
                    this.computeResults(this.profile.getSecondaryTable());
                    this.meanValue = this.sumValues / this.weightCount;
                    if (this.shiftMode == ShiftMode.ZeroMean) {
                        this.subtractMean(this.profile.getPrimaryTable());
                        this.subtractMean(this.profile.getSecondaryTable());
                    }
                }
                catch (Exception ex) {
                    throw ex;
                }
                try {
                    // Tying applies only when the secondary table has the tie column; delta is
                    // target − mean, so a target of 12 and a mean of 10 add 2 to the results in
                    // both tables.
                    if (this.shiftMode == ShiftMode.TieToAnother && this.profile.getSecondaryTable().hasColumn(this.tieName)) {
                        double targetValue = this.profile.getColumnValue(this.tieName, -1.0E20, 1.0E20);
                        float delta = (float)(targetValue - this.meanValue);
                        this.shiftColumn(this.profile.getSecondaryTable(), delta);
                        this.shiftColumn(this.profile.getPrimaryTable(), delta);
                    }
                }
                catch (Exception ex) {
                    throw ex;
                }
                this.profile.getColumnNotifier().columnChanged(this.profile.getPrimaryTable(), this.sourceName);
                this.profile.getColumnNotifier().columnChanged(this.profile.getSecondaryTable(), this.sourceName);
            }
            catch (Exception ex) {
                throw ex;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Writes fixedElevationRef into the level column of dataTable.
     */
    public void assignReference(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            this.bindColumns(dataTable);
            int i = 0;
            while (i < dataTable.getRowCount()) {
                dataTable.setValue(i, this.levelColumn, this.fixedElevationRef);
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Sets each row's level to its surface value minus fixedDepthRef, so 120 and 5 give 115;
     * computeLayerValues runs first and also refreshes the shared row fields.
     */
    public void assignLevels(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            this.bindColumns(dataTable);
            int i = 0;
            while (i < dataTable.getRowCount()) {
                this.computeLayerValues(dataTable, i);
                this.levelValue = dataTable.getDouble(i, this.elevationIndices[0]) - this.fixedDepthRef;
                dataTable.setValue(i, this.levelColumn, this.levelValue);
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Adds 1000 × (level − base) ÷ densityScale to each stored result and accumulates sum and
     * count for the mean. Example: level 10, base 4 and scale 1000 add 6 to the stored value.
     */
    public void computeResults(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            this.bindColumns(dataTable);
            float peakValue = -1000000;
            float floorValue = 1000000;
            int badCount = 0;
            int maskColumn = dataTable.getColumnIndex(stringTable[21]);
            int i = 0;
            while (i < dataTable.getRowCount()) {
                this.computeLayerValues(dataTable, i);
                double adjustment = 1000.0 * (this.levelValue - this.baseValue) / this.densityScale;
                float finalValue = dataTable.getFloat(i, this.resultColumn) + (float)adjustment;
                try {
                    // Rows whose mask cell is true are still adjusted but are left out of the
                    // mean.
                    if (!dataTable.getBoolean(i, maskColumn)) {
                        this.sumValues += finalValue;
                        this.weightCount += 1.0;
                    }
                }
                catch (Exception ex) {
                    throw ex;
                }
                dataTable.setValue(i, this.resultColumn, finalValue);
                ++i;
                if (bypass != 0) break;
            }
            // Prints a summary line to standard output using the format in stringTable[22].
            String summary = String.format(stringTable[22], Float.valueOf(floorValue), Float.valueOf(peakValue), badCount);
            System.out.println(summary);
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Adds offset to the stored results; called from solve with the tie delta.
     */
    public void shiftColumn(DataTable dataTable, float offset) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            this.bindColumns(dataTable);
            int i = 0;
            while (i < dataTable.getRowCount()) {
                float newValue = dataTable.getFloat(i, this.resultColumn) + offset;
                dataTable.setValue(i, this.resultColumn, newValue);
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Subtracts meanValue, cast to float, from the stored results, so values 12 and 8 with a mean
     * of 10 become 2 and -2.
     */
    public void subtractMean(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            this.bindColumns(dataTable);
            int i = 0;
            while (i < dataTable.getRowCount()) {
                float newValue = dataTable.getFloat(i, this.resultColumn) - (float)this.meanValue;
                dataTable.setValue(i, this.resultColumn, newValue);
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Copies the selected layer column into the base column of AppContext's first and second
     * tables, filters the profile's base column with max(upperLimit, 1), and then lowers it by
     * depthOffset, which leaves it unchanged at the default of 0.
     */
    public void applyDepthLimit() throws Exception {
        try {
            AppContext appContextInstance = AppContext.getInstance();
            this.copyLayerColumn(appContextInstance.getFirstTable());
            this.copyLayerColumn(appContextInstance.getSecondTable());
            double limitDepth = Math.max(this.upperLimit, 1.0d);
            this.profile.filterColumn(stringTable[4], -9.9999999E7d, limitDepth, FixationMode.NotUsed);
            double amount = this.depthOffset;
            this.profile.addToColumn(stringTable[4], -amount);
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Same sequence as applyDepthLimit, but it copies the surface column through copyColumn and
     * uses surfaceLimit and surfaceOffset.
     */
    public void applyElevationLimit() throws Exception {
        try {
            AppContext appContextInstance = AppContext.getInstance();
            this.copyColumn(appContextInstance.getFirstTable());
            this.copyColumn(appContextInstance.getSecondTable());
            double raisePlane = Math.max(this.surfaceLimit, 1.0d);
            this.profile.filterColumn(stringTable[4], -9.9999999E7d, raisePlane, FixationMode.NotUsed);
            double amount = this.surfaceOffset;
            this.profile.addToColumn(stringTable[4], -amount);
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Copies the column named by stringTable[5], the one bindColumns treats as layer 0's top, into
     * the base column row by row.
     */
    public void copyColumn(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            int destinationColumn = dataTable.getColumnIndex(stringTable[4]);
            int sourceColumn = dataTable.getColumnIndex(stringTable[5]);
            int i = 0;
            while (i < dataTable.getRowCount()) {
                dataTable.setValue(i, destinationColumn, dataTable.getDouble(i, sourceColumn));
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Copies the column for layerIndex into the base column row by row.
     */
    public void copyLayerColumn(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            int destinationColumn = dataTable.getColumnIndex(stringTable[4]);
            int sourceColumn = dataTable.getColumnIndex(ColumnNames.forLayer(this.layerIndex));
            int i = 0;
            while (i < dataTable.getRowCount()) {
                dataTable.setValue(i, destinationColumn, dataTable.getDouble(i, sourceColumn));
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Writes computeLowerDepth(baseValue) for each row, so the sum runs from the row's start level
     * down to its base value.
     */
    public void computeValues(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            this.bindColumns(dataTable);
            int i = 0;
            while (i < dataTable.getRowCount()) {
                this.computeLayerValues(dataTable, i);
                float delta = this.computeLowerDepth(this.baseValue);
                dataTable.setValue(i, this.resultColumn, delta);
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Sets base = layer-0 column − fixedDepth, so 250 with a fixedDepth of 30 gives 220.
     */
    public void subtractFixedDepth(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            this.bindColumns(dataTable);
            int destinationColumn = dataTable.getColumnIndex(stringTable[4]);
            int sourceColumn = dataTable.getColumnIndex(ColumnNames.forLayer(0));
            int i = 0;
            while (i < dataTable.getRowCount()) {
                dataTable.setValue(i, destinationColumn, dataTable.getDouble(i, sourceColumn) - this.fixedDepth);
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * addColumn returns the index that is used for the zero fill.
     */
    protected void clearColumn(DataTable dataTable) throws Exception {
        int bypass = ColorFlag.stop;
        try {
            int columnIndex = dataTable.addColumn(this.sourceName, ColumnType.Float);
            int i = 0;
            while (i < dataTable.getRowCount()) {
                dataTable.setValue(i, columnIndex, 0.0F);
                ++i;
                if (bypass != 0) break;
            }
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            throw ex;
        }
    }

    /**
     * Builds the level-type label, appending the value or formatted parameters that the chosen
     * type uses; on an exception it returns stringTable[17].
     */
    public String describeLevel() {
        try {
            String templateText = this.levelType.Description;
            if (this.levelType == LevelType.FixedElevation) {
                return templateText + stringTable[0] + Double.toString(this.fixedElevation);
            }
            if (this.levelType == LevelType.FixedDepth) {
                return templateText + stringTable[0] + Double.toString(this.fixedDepth);
            }
            if (this.levelType == LevelType.LayerSurface) {
                // With an offset, the label also shows upperLimit and depthOffset as floats.
                if (this.useOffset) {
                    return String.format(stringTable[20], this.levelType.Description, this.layerIndex, (float)this.upperLimit, (float)this.depthOffset);
                }
                return String.format(stringTable[19], this.levelType.Description, this.layerIndex);
            }
            if (this.levelType == LevelType.Surface) {
                return String.format(stringTable[18], this.levelType.Description, (float)this.surfaceLimit, (float)this.surfaceOffset);
            }
            return templateText;
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            return stringTable[17];
        }
    }

    /**
     * Formats densityScale as a float; on an exception it returns stringTable[16].
     */
    public String describeUnitWeight() {
        try {
            return String.format(stringTable[15], (float)this.densityScale);
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            return stringTable[16];
        }
    }

    /**
     * Builds the reference-type label; FixedDepth adds fixedDepthRef and, only when the threshold
     * is at least 5, the threshold value too.
     */
    public String describeReference() {
        try {
            String templateText = this.referenceType.Description;
            if (this.referenceType == ReferenceType.FixedElevation) {
                return templateText + stringTable[0] + Double.toString(this.fixedElevationRef);
            }
            if (this.referenceType == ReferenceType.FixedDepth) {
                if (this.depthThreshold < 5.0d) {
                    return templateText + stringTable[0] + Double.toString(this.fixedDepthRef) + stringTable[3];
                }
                return templateText + stringTable[0] + Double.toString(this.fixedDepthRef) + stringTable[2] + Double.toString(this.depthThreshold);
            }
            return templateText;
        }
        catch (Exception ex) {
            ErrorLog.report(ex);
            return stringTable[1];
        }
    }

    // Decodes the XOR-encoded string table
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // 26 slots, covering indices 0 to 25 used by the methods above.
        String[] table = new String[26];
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                // The mask cycles with period five over character positions, so position 7 uses
                // the mask chosen for 2.
                int mask = switch (index % 5) {
                    case 0 -> 103;
                    case 1 -> 47;
                    case 2 -> 22;
                    case 3 -> 16;
                    default -> 17;
                };
                chars[index] = (char) (chars[index] ^ mask);
            }
            // Interning lets equal entries share a single String instance.
            table[entry] = new String(chars).intern();
        }
        stringTable = table;
    }
}
