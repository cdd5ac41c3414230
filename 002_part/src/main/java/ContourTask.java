/**
 * Builds a trace file of per-cell level profiles from five grids. matches loads the grids over the
 * same range, scans them to size the level count, registers eight integer header fields, creates
 * the file, then writes one DataSet per grid row with one trace per cell. Each trace's samples
 * compare depths below the cell's lower-grid value against the second and third grids. Any
 * exception is logged, stored as description and hides the item, and matches returns false.
 */
public class ContourTask extends PersistableItem {

    protected double rangeMin = 100;
    protected double rangeMax = 100;
    protected int levelCount = 100;
    protected float levelStep = 10;
    protected double fillValue = 10000;
    protected double minValue = Double.MAX_VALUE;
    protected double maxValue = -Double.MAX_VALUE;
    protected double maxLevel = 200;
    protected boolean validRange = true;
    protected int stride = 1;
    protected float[] levelValues;
    protected float[] copiedValues;
    protected Feature lowerGrid;
    protected float[][] lowerValues;
    protected Feature secondGrid;
    protected float[][] secondValues;
    protected Feature thirdGrid;
    protected float[][] thirdValues;
    protected Feature fourthGrid;
    protected float[][] fourthValues;
    protected Feature fifthGrid;
    protected float[][] fifthValues;

  public ContourTask() {
    this.locked = true;
    this.name = strings[11];
    this.selected = false;
    this.quality = 512;
  }

  @Override
  protected void onLoad() {}

  @Override
  public boolean matches(ProgressListener listener) {
	  int flag = ControlFlags.guard;
    AppContext context;
    try {
      context = AppContext.getInstance();
      context.getWorkspace().getLayers().refresh();

      // Later loops index all five grids with thirdGrid's row and column counts, so a smaller grid
      // throws an index exception that ends in the false return.
      this.lowerGrid = GridLoader.load(this.rangeMax, this.rangeMin, strings[2], false);
      this.lowerValues = this.lowerGrid.getValues();
      this.secondGrid = GridLoader.load(this.rangeMax, this.rangeMin, LayerNames.primary(0), false);
      this.secondValues = this.secondGrid.getValues();
      this.thirdGrid = GridLoader.load(this.rangeMax, this.rangeMin, LayerNames.primary(1), false);
      this.thirdValues = this.thirdGrid.getValues();
      this.fourthGrid = GridLoader.load(this.rangeMax, this.rangeMin, LayerNames.secondary(0), false);
      this.fourthValues = this.fourthGrid.getValues();
      this.fifthGrid = GridLoader.load(this.rangeMax, this.rangeMin, LayerNames.secondary(1), false);
      this.fifthValues = this.fifthGrid.getValues();
      
      for (int i = 0; i < this.thirdGrid.getRowCount(); i++)
      {
        for (int j = 0; j < this.thirdGrid.getColumnCount(); j++)
        {
          float l = this.thirdValues[i][j];
          float l2 = this.lowerValues[i][j];

          // The minimum comes from the third grid and the maximum from the lower grid; the initial
          // extremes make the first cell replace both.
          this.minValue = Math.min(this.minValue, l);
          this.maxValue = Math.max(this.maxValue, l2);
          if (flag != 0) {
            break;
          }
        }
        if (flag != 0) {
          break;
        }
      }
      try
      {
        // E.g. maxValue 250, minValue 100, levelStep 10 gives 5 + 15 = 20 levels; with no cells
        // the extremes keep their initial values, the cast yields Integer.MIN_VALUE and the arrays
        // below fail to allocate, which returns false.
        this.levelCount = (5 + (int)((this.maxValue - this.minValue) / this.levelStep));
        // With maxLevel 200 and step 10 the stride is 20; a maxLevel below levelStep truncates to
        // 0, so it is raised to 1.
        this.stride = ((int)(this.maxLevel / this.levelStep));
        this.stride = Math.max(1, this.stride);
        if (this.maxLevel < 1.0D) {
          this.validRange = false;
        }

      }
      catch (Exception e)
      {
        // Rethrown unchanged, so the outer handler does the logging and returns false.
        throw e;
      }
      
      this.levelValues = new float[this.levelCount];
      this.copiedValues = new float[this.levelCount];
      
      TraceFile contourTable = new TraceFile();
      contourTable.path = (context.getOutputPath() + "" + strings[8]);
      contourTable.sampleInterval = this.levelStep;
      contourTable.sampleCount = this.levelCount;
      contourTable.headerLayout = new HeaderLayout();
      // the numbers are the byte offsets of the fields in each trace header
      contourTable.headerLayout.addField(strings[3], strings[4], ColumnType.Int, ColumnType.Int, 200, ValueTransform.None, 1);
      contourTable.headerLayout.addField(strings[3], strings[6], ColumnType.Int, ColumnType.Int, 204, ValueTransform.None, 1);
      contourTable.headerLayout.addField(strings[3], strings[10], ColumnType.Int, ColumnType.Int, 208, ValueTransform.None, 1);
      contourTable.headerLayout.addField(strings[3], strings[1], ColumnType.Int, ColumnType.Int, 212, ValueTransform.None, 1);
      contourTable.headerLayout.addField(strings[3], strings[7], ColumnType.Int, ColumnType.Int, 228, ValueTransform.None, 1);
      contourTable.headerLayout.addField(strings[3], strings[5], ColumnType.Int, ColumnType.Int, 216, ValueTransform.None, 1);
      contourTable.headerLayout.addField(strings[3], strings[0], ColumnType.Int, ColumnType.Int, 220, ValueTransform.None, 1);
      contourTable.headerLayout.addField(strings[3], strings[9], ColumnType.Int, ColumnType.Int, 224, ValueTransform.None, 1);
      
      // create runs once, after the layout is complete and before any row is written.
      contourTable.create();
      
      for (int i = 0; i < this.thirdGrid.getRowCount(); i++)
      {
        DataSet dataSet = new DataSet();
        
        // Each column reuses the name pair of one layout field: x goes to offset 200, y 204, row
        // index 208, column index 212, second grid 216, third grid 220, fourth grid 224 and lower
        // grid value 228.
        int xCol = dataSet.getColumns().addColumn(strings[3], strings[4], ColumnType.Int);
        int yCol = dataSet.getColumns().addColumn(strings[3], strings[6], ColumnType.Int);
        int slopeAngleCol = dataSet.getColumns().addColumn(strings[3], strings[10], ColumnType.Int);
        int slopeDirectionCol = dataSet.getColumns().addColumn(strings[3], strings[1], ColumnType.Int);
        int accumCol = dataSet.getColumns().addColumn(strings[3], strings[5], ColumnType.Int);
        
        int accumMiCol = dataSet.getColumns().addColumn(strings[3], strings[0], ColumnType.Int);
        int vol_Mi3ToAcFt = dataSet.getColumns().addColumn(strings[3], strings[9], ColumnType.Int);
        int valueCol = dataSet.getColumns().addColumn(strings[3], strings[7], ColumnType.Int);
        
        for (int j = 0; j < this.thirdGrid.getColumnCount(); j++)
        {
          double x = this.thirdGrid.getX(i, j);
          double y = this.thirdGrid.getY(i, j);
          
          double slopeAngle = this.thirdValues[i][j];
          double slopeDirection = this.fourthValues[i][j];
          double accum = this.fifthValues[i][j];
          double accumMi = this.secondValues[i][j];
          double value = this.lowerValues[i][j];
          // one sample per level, stepping down from the lower surface value
          for (int k = 0; k < this.levelCount; k++)
          {
            // E.g. value 200, step 10, second grid 170, third grid 120: levels 200 down to 170 get
            // fillValue, 160 to 120 the fourth grid, and 110 onward the fifth grid.
            double lowerLevel = value - k * this.levelStep;
            if (lowerLevel >= accumMi) {
              this.levelValues[k] = ((float)this.fillValue);
            } else {
              this.levelValues[k] = ((float)slopeDirection);
            }
            // Checked after the first test, so a level below the third grid gets the fifth grid
            // even where it also lies at or above the second grid.
            if (lowerLevel < slopeAngle) {
              this.levelValues[k] = ((float)accum);
            }
            if (flag != 0) {
              break;
            }
          }
          for (int k = 0; k < this.levelCount; k++)
          {
            this.copiedValues[k] = this.levelValues[k];
            if (flag != 0) {
              break;
            }
          }
          Trace trace = dataSet.addTrace();
          // accumCol receives the second grid, accumMiCol the third and the vol column the fourth;
          // the slope columns get the row and column indices, and the fifth grid appears only in
          // the samples.
          trace.getHeader().set(accumCol, accumMi);
          trace.getHeader().set(accumMiCol, slopeAngle);
          trace.getHeader().set(vol_Mi3ToAcFt, slopeDirection);
          
          trace.getHeader().set(slopeAngleCol, i);
          trace.getHeader().set(slopeDirectionCol, j);
          
          trace.getHeader().set(xCol, x);
          trace.getHeader().set(yCol, y);
          trace.getHeader().set(valueCol, value);
          
          // Samples come from copiedValues, this cell's copy of the profile, levelCount of them.
          trace.getSamples().set(this.copiedValues, this.levelCount);
          if (flag != 0) {
            break;
          }
        }
        // Each grid row becomes one DataSet written in turn, so the file gets rows in order of
        // increasing i.
        contourTable.write(dataSet, false);
        if (flag != 0) {
          break;
        }
      }
    }
    catch (Exception e)
    {
      ErrorLog.report(e);
      // Besides the log entry, the failure reaches callers only through the false result, the
      // description and the hidden flag.
      this.description = e.getMessage();
      this.hidden = true;
      return false;
    }
    return true;
  }
  
  /**
   * Filled once at class load by the static block below; code indexes it from 0 to 11.
   */
  private static final String[] strings;
  
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[12];
    for (int n = 0; n < encoded.length; n++)
    {
      // each char is xored with a five-value repeating key
      char[] chars = encoded[n].toCharArray();
      int pos = 0;
      while (pos < chars.length) {
        int key;
        switch (pos % 5) {
        case 0: 
          key = 95; break;
        case 1: 
          key = 11; break;
        case 2: 
          key = 97; break;
        case 3: 
          key = 114; break;
        default: 
          key = 15; break;
        }
        chars[pos] = ((char)(chars[pos] ^ key));
        pos++;
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
