/*
 * Extends AppConfig to recompute two linear series for every trace: each value
 * is an offset value of the trace plus a reference value times a configured
 * slope. Reference values outside of ±3000 are skipped.
 */
public class TraceSeries
  extends AppConfig
  implements DisplayOptions {

/**
 * Returns the GUI name of this processing logic
 */
  @Override
  public String getTitle() {
    return labels[5];
    }
  
/**
 * Returns the GUI sub-menu description of this processing logic
 */
  @Override
  public String getSubtitle() {
    return labels[4];
    }
  
/**
 * Returns the GUI unit name for this component.
 */
  @Override
  public String getUnit() {
    return labels[7];
    }
  
/**
 * Always supported.
 */
  @Override
  public boolean isSupported() {
    return true;
    }
  
/**
 * Constructor
 */
  public TraceSeries() {
    super(3000);
    try {
      AppContext c = AppContext.getInstance();
      c.declareVariable(labels[2], 0.0);
      c.declareParameter(labels[2], 0.0);
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }
    
/**
 * Recalculates the x series of all traces.
 */
  @Override
  public void updateX() {
    int mode = RunFlags.mode;
    try {
    
  // Check for data
      if (traces.getCount() < 1) {
        return;
        }

  // Create references
      AppContext c = AppContext.getInstance();
      c.declareVariable(labels[2], 0.0);
      c.declareParameter(labels[2], 0.0);
      int refId = traces.getHeader().find(labels[1], labels[0]);
      int offsetId = traces.getHeader().find(labels[6], labels[2]);
      RowIndex xIndex = c.getXIndex();
      DataTable xSeries = c.getXTable();
      int xSeriesId = xSeries.columnOf(labels[2]);
      double slope = 0.01 * NumberParser.parse(slopeSetting, 50.0, 5.0, 100.0);

  // Run down all traces and modify them
      for (int n = 0; n < traces.getCount(); n++) {
        Trace trace = traces.getTrace(n);
        int xColumnId = xIndex.indexOf(trace.name);
        double d = trace.getValues().get(refId);
        double v0 = trace.getValues().get(offsetId);
        if ((d > -3000) && (d < 3000)) {
          double v = v0 + d * slope;
          xSeries.set(xColumnId, xSeriesId, v);
          getResults().put(labels[6], labels[2], trace.name, v);
          }
        if (mode != 0) {
          break;
          }
        }
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }
    
/**
 * Recalculates the p series of all traces.
 */
  @Override
  public void updateP() {
    int mode = RunFlags.mode;
    try {
    
  // Check for data
      if (traces.getCount() < 1) {
        return;
        }

  // Create references
      AppContext c = AppContext.getInstance();
      c.declareVariable(labels[2], 0.0);
      c.declareParameter(labels[2], 0.0);
      int refId = traces.getHeader().find(labels[1], labels[0]);
      int offsetId = traces.getHeader().find(labels[3], labels[2]);
      RowIndex pIndex = c.getPIndex();
      DataTable pSeries = c.getPTable();
      int pSeriesId = pSeries.columnOf(labels[2]);
      double slope = 0.01 * NumberParser.parse(slopeSetting, 50.0, 5.0, 100.0);

  // Run down all traces and modify them
      for (int n = 0; n < traces.getCount(); n++) {
        Trace trace = traces.getTrace(n);
        int pColumnId = pIndex.indexOf(trace.name);
        double d = trace.getValues().get(refId);
        double p0 = trace.getValues().get(offsetId);
        if ((d > -3000) && (d < 3000)) {
          double p = p0 + d * slope;
          pSeries.set(pColumnId, pSeriesId, p);
          getResults().put(labels[3], labels[2], trace.name, p);
          }
        if (mode != 0) {
          break;
          }
        }
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }
  
// Encoded label strings
  private static final String[] labels;

  static {
    String[] encoded = {"", "", "", "", "", "", "", ""};
    String[] result = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      result[n] = decode(encoded[n]);
      }
    labels = result;
    }

/**
 * Decodes a label by XOR with a five-character cycle.
 */
  private static String decode(
    String text) {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 5) {
        case 0:
          mask = 88;
          break;
        case 1:
          mask = 19;
          break;
        case 2:
          mask = 123;
          break;
        case 3:
          mask = 42;
          break;
        default:
          mask = 49;
          break;
        }
      chars[n] = (char) (chars[n] ^ mask);
      }
    return new String(chars).intern();
    }
  }
