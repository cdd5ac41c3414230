/**
 * Accumulates values from a table column into a Feature processor and writes the processor's
 * values back to tables. The constructor resolves the column index and clears the processor; apply
 * adds the current position with the row's value, finish smooths the processor with 3, and
 * writeOutputs samples it at every sample and target row's coordinates into a new dataName column
 * of each table.
 */
public class SurfaceTask extends Action
{
  protected int index;
  protected String dataName;
  protected Feature processor;
  protected double threshold;

  public SurfaceTask(DataTable2 table, String name, String dataName, double threshold, double resolution, Feature processor)
    throws Exception
  {
    try
    {
      if (table.contains(name)) {
        this.index = table.indexOf(name);
      } else {
        // The -999 marker makes apply return straight away for every row.
        this.index = -999;
      }
      this.dataName = dataName;
      this.processor = processor;
      this.processor.clear();
      this.threshold = threshold;
    }
    catch (Exception e)
    {
      ErrorLog.report(e);
      throw e;
    }
  }

  public Feature getProcessor()
  {
    return this.processor;
  }

  @Override
  public void finish() throws Exception
  {
    try
    {
      this.processor.smooth(3);
    }
    catch (Exception e)
    {
      ErrorLog.report(e);
      throw e;
    }
  }

  public void writeOutputs() throws Exception
  {
	  int flag = Action.guard;
    try
    {
      int tableIndex = this.samples.addColumn(this.dataName, ColumnType.Double);
      for (int row = 0; row < this.samples.getRowCount(); row++)
      {
        double x = this.samples.getDouble(row, sampleXColumn);
        double y = this.samples.getDouble(row, sampleYColumn);
        // Float results go into a Double column; each table is pushed to the project only after
        // all its rows are filled.
        float value = this.processor.valueAt(x, y);
        this.samples.setDouble(row, tableIndex, value);
        if (flag != 0) {
          break;
        }
      }
      this.project.getTables().update(this.samples, this.dataName);
      tableIndex = this.targets.addColumn(this.dataName, ColumnType.Double);
      for (int row = 0; row < this.targets.getRowCount(); row++)
      {
        double x = this.targets.getDouble(row, targetXColumn);
        double y = this.targets.getDouble(row, targetYColumn);

        float value = this.processor.valueAt(x, y);
        this.targets.setDouble(row, tableIndex, value);
        if (flag != 0) {
          break;
        }
      }
      this.project.getTables().update(this.targets, this.dataName);
      this.project.refresh();
    }
    catch (Exception e)
    {
      ErrorLog.report(e);
      throw e;
    }
  }

  @Override
  public void apply() throws Exception
  {
    try
    {
      if (this.index < 0) {
        return;
      }
      float v = source.getValue(this.row, this.index);
      // Points with posZ above threshold are skipped; equal posZ is kept, as are zero values
      // below.
      if (this.posZ > this.threshold) {
        return;
      }
      if (v < 0.0F) {
        return;
      }
      // Each accepted point carries the same weight 1.0.
      this.processor.addPoint(this.posX, this.posY, v, 1.0F);
    }
    catch (Exception e)
    {
      ErrorLog.report(e);
      throw e;
    }
  }
}
