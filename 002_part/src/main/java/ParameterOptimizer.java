/*
 * Keeps per-layer parameters for a named model in step with the session's hour and minute tables
 * and with per-sample trace data. The constructor loads a Config under a key built from the model
 * name, registers and resets layer columns through the session's processor, and opens a DataStore;
 * later calls rely on the params and the weakly held AppContext set up there. The relax methods
 * push the H and R columns of consecutive layers apart so each layer sits at least a fixed step
 * above the one before it. updateSpreadEstimates, updateRatios and adjustWeightsWith read
 * per-layer column arrays of a DataSet to write averages, ratios and residuals and to build
 * per-trace adjustments, filling samples that have no layer from their valid neighbours. fillRow,
 * sweepAndCommit and refreshAllSides compute layer columns row by row and then commit the session.
 */
import java.lang.ref.WeakReference;

public class ParameterOptimizer
{

  /**
   * Checked by FileUtil.isValidName in the constructor and used as the prefix of both sessionKey
   * and dataKey.
   */
  protected String modelName;

  /**
   * Layer parameters: getLayerCount bounds every per-layer loop, and computeLayer leaves its
   * outputs in resultR and resultH; replaced through setParams.
   */
  protected Config params;

  /**
   * Key under which params is loaded in the constructor and saved by persistParams.
   */
  protected String sessionKey;

  /**
   * The constructor overwrites this with 100, or with 300 when the session reports
   * usesHighThreshold.
   */
  protected double threshold = 300.0;

  /**
   * Per-layer sums of positive residuals in updateSpreadEstimates, indexed by layer number from 1,
   * so layer numbers must stay below 20.
   */
  protected double[] weightAll = new double[20];

  /**
   * Per-layer sample counts that divide weightAll, with the same indexing and 20-slot limit.
   */
  protected double[] weightLevels = new double[20];

  /**
   * Held weakly, so get() returns null once the context is collected; callers must keep the
   * AppContext alive while this object is used, since most methods dereference it directly.
   */
  protected WeakReference<AppContext> sessionRef;

  /**
   * Key of the DataStore: the model name followed by strings[14].
   */
  protected String dataKey;

  /**
   * Built from dataKey in the constructor; setParams binds each new Config to it.
   */
  protected DataStore dataStore;
  
  /**
   * Filled once by the static block; entries are used by fixed index throughout, so their order
   * must not change.
   */
  private static final String [] strings;

  // decodes the obfuscated string table
  static
  {
    // Each entry is passed through decode and stored at the same index.
    String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      strings[n] = decode(encoded[n]);
    }
  }

  /**
   * XORs each character with one of five fixed keys chosen by position modulo 5, so the key cycle
   * repeats every five characters and applying it twice restores the input; the result is
   * interned.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int n = 0; n < chars.length; n++)
    {
      int key;
      switch (n % 5)
      {
        case 0:
          key = 64;
          break;
        case 1:
          key = 116;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 63;
          break;
        default:
          key = 54;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Steps run in a fixed order: the weak session reference first, because the threshold check
   * reads it; then params is loaded under sessionKey before initRemainingRange and resetTables
   * read the layer count; the DataStore is opened last. An invalid name throws with strings[12],
   * and any failure is logged to ErrorLog and rethrown.
   */
  public ParameterOptimizer(String modelName, AppContext appContext) throws Exception
  {
    try
    {
      sessionRef = new WeakReference<AppContext>(appContext);
      if (FileUtil.isValidName(modelName))
      {
        try
        {
          this.modelName = modelName;
          threshold = 100;
          // Throws if the context was already collected; the inner catch passes that on unchanged
          // to the outer log-and-rethrow.
          if (sessionRef.get().usesHighThreshold())
          {
            threshold = 300;
          }
        }
        catch (Exception e)
        {
          throw e;
        }

        params = new Config();
        sessionKey = this.modelName+strings[13];
        params.load(sessionKey);
        initRemainingRange();
        resetTables();
        this.dataKey = this.modelName+strings[14];
        dataStore = new DataStore(this.dataKey);
      }
      else
      {
        throw new Exception(strings[12]);
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      throw e;
    }
  }

  /**
	 * Get DataStore associated with this model
	 */
  public DataStore getDataStore()
  {
    return dataStore;
  }

  /**
	 * Runs relaxForward on the hour and minute tables.
	 */
  public boolean relaxAllForward()
  {
    // Both tables are processed even when the first already changed, since each call sits in its
    // own if; the tables come from AppContext.getInstance, not from sessionRef. Any exception
    // returns false, the same as nothing changed.
    try
    {
      boolean bAny = false;
      DataTable hourFlows = AppContext.getInstance().getHourTable();
      DataTable minuteFlows = AppContext.getInstance().getMinuteTable();

      // hour tables

      if (relaxForward(hourFlows))
      {
        bAny = true;
      }

      // minute forward

      if (relaxForward(minuteFlows))
      {
        bAny = true;
      }
      return bAny;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      return false;
    }
  }

  /**
	 * Raises each layer's H column to at least the previous layer's H value plus 1.
	 */
  public boolean relaxForward(DataTable flowTable)
  {
    // Returns true when any cell was raised. Starts at layer 1, so layer 0's H column is the base,
    // and pairs missing either column are skipped. Layers run upward, so a raise in one layer
    // carries into the next in the same pass: H0=5, H1=5.5, H2=6 gives H1=6, then H2=7.
    int i;
    String s1, s2;

    boolean bAny = false;

    try
    {
      double dStep = 1.0;
      int layerCount = params.getLayerCount();

      for (i = 1; i <= layerCount; i++)
      {
        s1 = ColumnNames.hColumn(i - 1);
        s2 = ColumnNames.hColumn(i);

        try
        {
          if ((flowTable.hasColumn(s2)) && (flowTable.hasColumn(s1)))
          {
            int iCol1 = flowTable.getColumnIndex(s1);
            int iCol2 = flowTable.getColumnIndex(s2);

            for (int j = 0; j < flowTable.getRowCount(); j++)
            {
              double dHigher = flowTable.getDouble(j, iCol1);
              double dHigh = flowTable.getDouble(j, iCol2);
              // The lower value is read after the previous layer's write, which is what lets
              // raises cascade.
              if (dHigh < dHigher + dStep)
              {
                bAny = true;
                dHigh = dHigher + dStep;
                flowTable.setDouble(j, iCol2, dHigh);
              }
            }
          }
        }
        catch (Exception e)
        {
          throw e;
        }
      }
    }
    catch (Exception e)
    {
      // An exception ends the whole pass and returns false, even when earlier layers were already
      // changed in the table.
      ErrorLog.log(e);
      return false;
    }
    return bAny;
  }

  /**
   * Same pattern as relaxAllForward but with relaxBackward: both tables run, and an exception
   * yields false.
   */
  public boolean relaxAllBackward()
  {
    try
    {
      boolean bAny = false;
      DataTable hourFlows = AppContext.getInstance().getHourTable();
      DataTable minuteFlows = AppContext.getInstance().getMinuteTable();

      // hour tables

      if (relaxBackward(hourFlows))
      {
        bAny = true;
      }

      // minute backward

      if (relaxBackward(minuteFlows))
      {
        bAny = true;
      }
      return bAny;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      return false;
    }
  }

  /**
	 * Raises each layer's R column, from layer 2 on, to at least the previous
	 * layer's R value plus 0.1.
	 */
  public boolean relaxBackward(DataTable flowTable)
  {
    // Starts at layer 2, so layer 1's R column is the base and layer 0 is never touched. Example:
    // R1=2.0, R2=2.05, R3=2.1 gives R2=2.1, then R3=2.2.
    int i;
    String s1, s2;
    boolean bAny = false;
    try
    {
      double dStep = 0.1;
      int layerCount = params.getLayerCount();

      for (i = 2; i <= layerCount; i++)
      {
        s1 = ColumnNames.rColumn(i - 1);
        s2 = ColumnNames.rColumn(i);

        try
        {
          if ((flowTable.hasColumn(s2)) && (flowTable.hasColumn(s1)))
          {
            int iCol1 = flowTable.getColumnIndex(s1);
            int iCol2 = flowTable.getColumnIndex(s2);

            for (int j = 0; j < flowTable.getRowCount(); j++)
            {
              double dHigher = flowTable.getDouble(j, iCol1);
              double dHigh = flowTable.getDouble(j, iCol2);
              if (dHigh < dHigher + dStep)
              {
                bAny = true;
                dHigh = dHigher + dStep;
                flowTable.setDouble(j, iCol2, dHigh);
              }
            }
          }
        }
        catch (Exception e)
        {
          throw e;
        }
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      return false;
    }
    return bAny;
  }

  /**
	 * Averages the positive residual of each layer over the samples and writes
	 * it to the layer's threshold column.
	 * 
	 * @param eve
	 */
  public void updateSpreadEstimates(DataSet eve)
  {
    // Does nothing when the column strings[4]/strings[5] is absent. Errors are logged and
    // swallowed, so a failure partway can leave weightAll and some threshold columns partly
    // updated.
    int i;

    try
    {

      // check to see if we can even do this:

      if (!eve.getColumns().contains(strings[4], strings[5]))
      {
        return;
      }

      int colCost = eve.getColumns().indexOf(strings[4], strings[5]);

      // ChoiceResolver and CostModel are applied to eve before colF and colC are looked up, so
      // each lookup happens after its apply.
      ChoiceResolver.getInstance().apply(eve);
      int colF = eve.getColumns().indexOf(strings[0], strings[3]);

      CostModel.getInstance().apply(eve);
      int colC = eve.getColumns().indexOf(strings[4], strings[8]);

      // zero out weights; the tiny start count avoids dividing by zero
      int layerCount = getParams().getLayerCount();
      // Only slots 1 to layerCount are reset here, which ties layerCount to the 20-slot arrays.
      for (i = 1; i <= layerCount; i++)
      {
        weightAll[i] = 0;
        weightLevels[i] = 1e-50;
      }

      // colD and colE are looked up only after applyTo and prepare have run on eve.
      getParams().applyTo(eve, strings[7]);
      eve.prepare();
      int colD = eve.getColumns().indexOf(strings[4], strings[7]);
      int colE = eve.getColumns().indexOf(strings[4], strings[2]);

      for (i = 0; i < eve.size(); i++)
      {
        DataRow oRow = eve.getTrace(i).getRow();
        int iType = oRow.getInt(colD);
        // Rows whose layer value is below 1 count toward no layer's average.
        if (iType >= 1)
        {
          // E width scaled by 1000 over the mean of this row's R and H for its layer, in float;
          // e.g. E=2, R=3, H=5 gives 1000*2/4 = 500.
          float dEWidth = 1000f * (float) oRow.getDouble(colE) / (0.5f * ((float) oRow.getDouble(eve.rColumns[iType]) + (float) oRow.getDouble(eve.hColumns[iType])));
          double dC = oRow.getDouble(eve.offsetColumns[iType]);
          double dF = oRow.getDouble(colF);
          double dcost = oRow.getDouble(colC);
          double dPred = oRow.getDouble(colCost);
          // Example: pred 600, F 10, cost 20, width 500, offset 100 gives 30. A negative result
          // adds 0 to the sum but still raises the count.
          double dResult = dPred + dF + dcost - dEWidth - dC;

          weightAll[iType] += Math.max(dResult, 0);
          weightLevels[iType]++;
        }
      }
      for (i = 1; i <= layerCount; i++)
      {
        // Example: residuals 30, -5 and 10 in one layer give 40 / (3 + 1e-50), about 13.33; a
        // layer with no rows gives 0 / 1e-50 = 0.
        double dAverage = weightAll[i] / weightLevels[i];
        int colThreshold = eve.thresholdColumns[i];
        for (int j = 0; j < eve.size(); j++)
        {
          DataRow oRow = eve.getTrace(j).getRow();
          oRow.getDouble(colThreshold);
          // Every row of eve receives each layer's average, not only the rows that belong to that
          // layer.
          oRow.setDouble(colThreshold, dAverage);
        }
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  public double getThreshold()
  {
    return threshold;
  }

	  /**
		 * Writes, for each layer, the ratio of the E width to the mean of the
		 * layer's R and H values into a new column
		 * 
		 * @param eve
		 */
	  public void updateRatios(DataSet eve)
	  {
	    // For each layer from 1 to getLayerCount, adds a Double column named strings[15] plus the
	    // layer number and writes 1000 * E / ((R + H) / 2) in float to every row; e.g. E=1.5, R=2,
	    // H=4 gives 500. Exceptions are logged and swallowed.
	    int i, j;

	    try
	    {
	      // prepare runs before the E column is looked up.
	      eve.prepare();
	      int colE = eve.getColumns().indexOf(strings[4], strings[2]);
	      for (i = 1; i <= getParams().getLayerCount(); i++)
	      {

	        String sName = strings[15] + Integer.toString(i);
	        int colT = eve.getColumns().add(strings[4], sName, ColumnType.Double);
	        for (j = 0; j < eve.size(); j++)
	        {
	          DataRow dr = eve.getTrace(j).getRow();
	          float dWidthE = dr.getFloat(colE);
	          float dR = dr.getFloat(eve.rColumns[i]);
	          float dH = dr.getFloat(eve.hColumns[i]);
	          float dRatio = 1000f * dWidthE / (0.5f * (dR + dH));
	          dr.setFloat(colT, dRatio);
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      ErrorLog.log(e);
	    }
	  }

	  /**
		 * Adjusts the trace weights from the given data set
		 * 
		 * @param eve
		 * @throws Exception
		 */
	  public void adjustWeights(DataSet eve, boolean bAdjustEs, boolean bAdjustDs, boolean bAdjustPhases,
	      boolean bAdjustRotations) throws Exception
	  {
	    // Passes bAndCosts as true, so cost values always join the adjustments on this path.
	    adjustWeightsWith(eve, bAdjustEs, bAdjustDs, bAdjustPhases, bAdjustRotations, true);
	  }

	  /**
		 * Adjusts the trace weights from the given data set
		 * 
		 * @param eve
		 * @throws Exception
		 */
	  public void adjustWeightsWith(DataSet eve, boolean bAdjustEs, boolean bAdjustDs, boolean bAdjustPhases,
	      boolean bAdjustRotations, boolean bAndCosts) throws Exception
	  {
	    // Works in two passes. First, each sample whose layer value is at least 1 is marked valid,
	    // gets its flagged terms pushed to its adjustment and a residual written. Then invalid
	    // samples borrow from valid ones: those at the edges from the nearest end, interior ones
	    // by linear blending of both neighbours. Exceptions are logged and rethrown.
	    int iSample;

	    try
	    {
	      Config p = getParams();
	      // With no layers nothing else runs; the later hasLayer and column checks return after
	      // the F and cost columns may already have been applied.
	      if (p.getLayerCount() < 1)
	      {
	        return;
	      }

	      // -9999 marks the F column as unused; it is read only when the index is at least 0,
	      // which happens only under bAdjustPhases.
	      int iCol_F_Partial = -9999;

	      if (bAdjustPhases)
	      {

	        ChoiceResolver.getInstance().apply(eve);
	        iCol_F_Partial = eve.getColumns().indexOf(strings[0], strings[3]);
	      }

	      // Also -9999 when costs are off; read only under bAndCosts.
	      int iCol_Cost = -9999;

	      if (bAndCosts)
	      {

	        CostModel.getInstance().apply(eve);
	        iCol_Cost = eve.getColumns().indexOf(strings[4], strings[8]);
	      }

	      if (!p.hasLayer(1))
	      {
	        return;
	      }

	      Bootstrap.initialize(eve);
	      if (!eve.getColumns().contains(strings[4], strings[7]))
	      {
	        return;
	      }
	      int colD = eve.getColumns().indexOf(strings[4], strings[7]);
	      int colE = eve.getColumns().indexOf(strings[4], strings[2]);
	      int colG = eve.getColumns().indexOf(strings[4], strings[6]);
	      int colH = eve.getColumns().indexOf(strings[4], strings[5]);
	      // Residual column, zeroed for each row below so rows with no layer or a large residual
	      // hold 0.
	      int colI = eve.getColumns().add(strings[4], strings[1], ColumnType.Float);
	      eve.prepare();

	      // iLow and iHigh track the first and last valid sample; if none is valid, iLow stays
	      // above iHigh and the fill passes are skipped.
	      int iLow = Integer.MAX_VALUE;
	      int iHigh = 0;

	      for (iSample = 0; iSample < eve.size(); iSample++)
	      {
	        Trace oTrace = eve.getTrace(iSample);
	        // Validity is reset on every trace each call, so flags from an earlier call never
	        // reach the fill passes.
	        oTrace.valid = false;
	        DataRow row = oTrace.getRow();
	        row.setFloat(colI, 0f);
	        int iRs = row.getInt(colD);

	        float dE = row.getFloat(colE);
	        float dG = row.getFloat(colG);

	        if (iRs >= 1)
	        {
	          oTrace.valid = true;
	          iLow = Math.min(iSample, iLow);
	          iHigh = iSample;
	          float dH = row.getFloat(colH);

	          float dF = 0f;

	          if (iCol_F_Partial >= 0)
	          {
	            dF = row.getFloat(iCol_F_Partial);
	          }

	          float dD = row.getFloat(eve.dColumns[iRs]);
	          float dH_Thr = row.getFloat(eve.thresholdColumns[iRs]);
	          float dR_Thr = row.getFloat(eve.offsetColumns[iRs]);
	          float dPhase1 = row.getFloat(eve.phase1Columns[iRs]);
	          // Rotation term: amplitude times the cosine of twice the gap between G and the layer
	          // phase; amplitude 3 with G equal to the phase gives 3, and a gap of pi/4 gives 0.
	          float dA = row.getFloat(eve.amplitude1Columns[iRs]) * (float) Math.cos(2f * (dG - dPhase1));
	          float dPhase2 = row.getFloat(eve.phase2Columns[iRs]);
	          float dB = row.getFloat(eve.amplitude2Columns[iRs]) * (float) Math.cos(2f * (dG - dPhase2));
	          // dF is 0 when bAdjustPhases is off. Example: D 50, R_thr 20, H_thr 30, B -1, A 3, F
	          // 2 gives a sum of 100, so H 120 leaves a residual of 20.
	          float dSum = dD + dR_Thr + dH_Thr + dB + dA - dF;
	          if (bAndCosts)
	          {
	            float dCost = row.getFloat(iCol_Cost);
	            // Each valid trace's adjustment receives, in this order, +cost, +F, -D, -(H_thr +
	            // R_thr), -A and -B, each only under its own flag.
	            oTrace.getAdjustment().add(dCost);
	          }

	          try
	          {
	            if (bAdjustPhases)
	            {
	              // partialF, dValue, ratio and eValue are kept on the trace because the fill
	              // passes read them back from valid neighbours; each is set only under the same
	              // flag that later reads it.
	              oTrace.partialF = dF;
	              oTrace.getAdjustment().add(dF);
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }

	          try
	          {
	            if (bAdjustDs)
	            {
	              oTrace.dValue = dD;
	              oTrace.getAdjustment().add(-oTrace.dValue);
	              // Example: E=2 and D=400 give a ratio of 5; the fill passes invert it, so a
	              // neighbour with E=3 gets a D estimate of 1000*3/5 = 600.
	              oTrace.ratio = 1000f * dE / oTrace.dValue;
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }

	          try
	          {
	            if (bAdjustEs)
	            {
	              oTrace.eValue = dH_Thr + dR_Thr;
	              oTrace.getAdjustment().add(-oTrace.eValue);
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }
	          try
	          {
	            if (bAdjustRotations)
	            {
	              oTrace.getAdjustment().add(-dA);
	              oTrace.getAdjustment().add(-dB);
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }

	          // only residuals below 400 are stored
	          float dResidual = dH - dSum;
	          try
	          {
	            // Example: a residual of -450 leaves the 0 in place, while 399.9 is written.
	            if (Math.abs(dResidual) < 400f)
	            {
	              row.setFloat(colI, dResidual);
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }
	        }
	      }

	      // adjusting remaining ones. on left:

	      if (iLow <= iHigh)
	      {
	        // Samples before the first valid one take its partialF and eValue and get a D estimate
	        // from their own E and its ratio.
	        Trace oTrace1 = eve.getTrace(iLow);
	        for (iSample = 0; iSample < iLow; iSample++)
	        {
	          Trace oTrace = eve.getTrace(iSample);
	          try
	          {
	            if (bAdjustPhases)
	            {
	              oTrace.getAdjustment().add(oTrace1.partialF);
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }

	          if (bAdjustDs)
	          {

	            float dFlowLow = oTrace.getRow().getFloat(colE);
	            float dEstimate = 1000f * dFlowLow / oTrace1.ratio;
	            oTrace.getAdjustment().add(-dEstimate);
	          }

	          try
	          {
	            if (bAdjustEs)
	            {
	              oTrace.getAdjustment().add(-oTrace1.eValue);
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }
	        }

	        // adjusting remaining on right

	        Trace oHigh = eve.getTrace(iHigh);
	        // Samples after the last valid one are treated the same way, using the values of the
	        // trace at iHigh.
	        for (iSample = iHigh + 1; iSample < eve.size(); iSample++)
	        {
	          Trace oTrace = eve.getTrace(iSample);
	          try
	          {
	            if (bAdjustPhases)
	            {
	              oTrace.getAdjustment().add(oHigh.partialF);
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }

	          if (bAdjustDs)
	          {
	            float dFlowHigh = oTrace.getRow().getFloat(colE);
	            float dEstimate = 1000f * dFlowHigh / oHigh.ratio;
	            oTrace.getAdjustment().add(-dEstimate);
	          }

	          try
	          {
	            if (bAdjustEs)
	            {
	              oTrace.getAdjustment().add(-oHigh.eValue);
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }
	        }

	        // samples between iLow and iHigh without a layer are interpolated
	        // from the nearest valid samples on both sides

	        for (int iSample2 = iLow + 1; iSample2 < iHigh; iSample2++)
	        {
	          // The walks left and right below always stop, because iLow and iHigh are valid and
	          // bound this range.
	          Trace oTrace2 = eve.getTrace(iSample2);
	          if (oTrace2.valid)
	          {
	            continue;
	          }

	          // find a valid sample to the left

	          int i2 = iSample2 - 1;
	          Trace oTraceLeft = eve.getTrace(i2);
	          while (!oTraceLeft.valid)
	          {
	            i2 = i2 - 1;
	            oTraceLeft = eve.getTrace(i2);
	          }

	          // find a valid trace to the right
	          int iSample3 = iSample2 + 1;
	          Trace oTraceRight = eve.getTrace(iSample3);
	          while (!oTraceRight.valid)
	          {
	            iSample3 = iSample3 + 1;
	            oTraceRight = eve.getTrace(iSample3);
	          }

	          // Linear weight by distance: valid neighbours at 3 and 7 and sample 4 give dWeight1
	          // = 1/4, so the left value counts 0.75 and the right 0.25.
	          float dWeight1 = (float) (iSample2 - i2) / (float) (iSample3 - i2);
	          float dWeightInverse = 1f - dWeight1;

	          if (bAdjustDs)
	          {
	            // The neighbours' ratios are blended first and then inverted with this sample's
	            // own E.
	            float dBlendedEWidth = (dWeightInverse) * oTraceLeft.ratio + dWeight1 * oTraceRight.ratio;
	            float dDelta = oTrace2.getRow().getFloat(colE);
	            float dBlendedDEstimate = 1000.0f * dDelta / dBlendedEWidth;
	            oTrace2.getAdjustment().add(-dBlendedDEstimate);
	          }
	          
	          if (bAdjustPhases)
	          {
	            float dBlendedFEstimate = dWeightInverse * oTraceLeft.partialF + dWeight1 * oTraceRight.partialF;
	            oTrace2.getAdjustment().add(dBlendedFEstimate);
	          }

	          if (bAdjustEs)
	          {
	            float dBlendedEEstimate = (dWeightInverse) * oTraceLeft.eValue + dWeight1 * oTraceRight.eValue;
	            oTrace2.getAdjustment().add(-dBlendedEEstimate);
	          }
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      ErrorLog.log(e);
	      throw e;
	    }
	  }

	public String getModelName()
	{
		return modelName;
	}

	/**
	   * Computes the columns of a layer for every row of a table
	   * 
	   * @param oTable
	   * @param iLayer
	   */
	  public void fillRow(DataTable oTable, int iLayer)
	  {
	    // The first computeLayer call, with diameter and phase 0, only tests whether the layer can
	    // be computed; if not, no columns are added. Exceptions are logged and swallowed.
	    int j;
	    try
	    {
	      if (!params.computeLayer(iLayer, 0, 0))
	      {
	        return;
	      }

	      String sW = ColumnNames.wColumn(iLayer);
	      String sT = ColumnNames.tColumn(iLayer);
	      String sR = ColumnNames.rColumn(iLayer);
	      String sH = ColumnNames.hColumn(iLayer);

	      // addColumn returns the index used in the row loop; the layer's R, H, T and W columns
	      // are added before columns strings[11] and strings[9] are looked up.
	      int iColR = oTable.addColumn(sR, ColumnType.Double);
	      int iColH = oTable.addColumn(sH, ColumnType.Double);
	      int iColT = oTable.addColumn(sT, ColumnType.Double);
	      int iColW = oTable.addColumn(sW, ColumnType.Double);

	      // create result values

	      int iColDiameter = oTable.getColumnIndex(strings[11]);
	      int iColPhase = oTable.getColumnIndex(strings[9]);

	      for (j = 0; j < oTable.getRowCount(); j++)
	      {
	        double dDiameter = oTable.getDouble(j, iColDiameter);
	        double dPhase = oTable.getDouble(j, iColPhase);
	        // computeLayer leaves its outputs in params.resultR and resultH, so they must be read
	        // right after each call, before the next row overwrites them.
	        params.computeLayer(iLayer, dDiameter, dPhase);
	        oTable.setDouble(j, iColR, params.resultR);
	        oTable.setDouble(j, iColH, params.resultH);
	        // T and W start at 0 in every row and are then filled through the processor by
	        // commands formatted from strings[10] with the table name and column name.
	        oTable.setDouble(j, iColT, 0.0);
	        oTable.setDouble(j, iColW, 0.0);
	      }
	      // The processor's columns are ensured before R and H are scheduled and the T and W
	      // commands run.
	      DataProcessor calc = sessionRef.get().getProcessor();
	      calc.ensureColumn(oTable.getName(), sR, ColumnType.Double);
	      calc.ensureColumn(oTable.getName(), sH, ColumnType.Double);
	      calc.ensureColumn(oTable.getName(), sW, ColumnType.Double);
	      calc.ensureColumn(oTable.getName(), sT, ColumnType.Double);
	      calc.schedule(oTable, sR);
	      calc.schedule(oTable, sH);
	      calc.execute(String.format(strings[10], oTable.getName(),sW));
	      calc.execute(String.format(strings[10], oTable.getName(),sT));
	    }
	    catch (Exception e)
	    {
	      ErrorLog.log(e);
	    }
	  }

	  /**
	   * Fills every layer whose columns are missing from either table
	   */
	  public void sweepAndCommit()
	  {
	    // A layer is recomputed in both tables when any of its R or H columns is missing from
	    // either table; layers with all four present are left alone. commit runs once after all
	    // layers, and is skipped when an exception is logged and swallowed.
	    try
	    {
	      int tableSize = params.getLayerCount();

	      // tHourFlows holds the minute table and tHourPhases the hour table.
	      DataTable tHourFlows = sessionRef.get().getMinuteTable();
	      DataTable tHourPhases = sessionRef.get().getHourTable();
	      
	      for (int iLayer = 1; iLayer <= tableSize; iLayer++)
	      {
	    	  // sH takes the R column name and sR the H one; both are checked in both tables, so
	    	  // the outcome is the same either way.
	    	  String sH = ColumnNames.rColumn(iLayer);
	    	  String sR = ColumnNames.hColumn(iLayer);
	          boolean bFlows = true; 
	          try
	          {
	            if (!tHourFlows.hasColumn(sH))
	            {
	              bFlows = false;
	            }
	            else if (!tHourFlows.hasColumn(sR))
	            {
	              bFlows = false;
	            }
	            else if (!tHourPhases.hasColumn(sH))
	            {
	              bFlows = false;
	            }
	            else if (!tHourPhases.hasColumn(sR))
	            {
	              bFlows = false;
	            }
	          }
	          catch (Exception e)
	          {
	            throw e;
	          }
		      if (!bFlows)
		      {
		        fillRow(tHourFlows, iLayer);
		        fillRow(tHourPhases, iLayer);
		      }
	      }
	      sessionRef.get().commit();
	    }
	    catch (Exception e)
	    {
	      ErrorLog.log(e);
	    }
	  }

	  public void refreshAllSides()
	  {
	    // Registers layers 1 to 6 through initFirstRange, then recomputes every layer in both
	    // tables whether or not its columns exist, and commits once.
	    try
	    {

	      initFirstRange();

	      Config p = getParams();
	      int iHighWeight = p.getLayerCount();
	      DataTable tHourFlows = sessionRef.get().getMinuteTable();
	      DataTable tHourPhases = sessionRef.get().getHourTable();

	      for (int iLayer = 1; iLayer <= iHighWeight; iLayer++)
	      {
	        fillRow(tHourFlows, iLayer);
	        fillRow(tHourPhases, iLayer);
	      }

	      sessionRef.get().commit();
	    }
	    catch (Exception ex)
	    {
	      ErrorLog.log(ex);
	    }
	  }

	  /**
	   * Resets the sum and state values of every layer in the session
	   */
	  public void resetTables()
	  {
	    // For layers 1 to getLayerCount, sets both the default and the current value of each
	    // layer's sum and state entries on the session to 0; params must already be loaded. Errors
	    // are logged and swallowed.
	    try
	    {
	      int highestIndex = params.getLayerCount();

	      sessionRef.get().getProcessor();
	      
	      for (int iLayer = 1; iLayer <= highestIndex; iLayer++)
	      {

	        String sSum = ColumnNames.sumColumn(iLayer);
	        String sState = ColumnNames.stateColumn(iLayer);
	        sessionRef.get().setDefaultValue(sState, 0);
	        sessionRef.get().setDefaultValue(sSum, 0);
	        sessionRef.get().setValue(sState, 0);
	        sessionRef.get().setValue(sSum, 0);
	      }
	    }
	    catch (Exception e)
	    {
	      ErrorLog.log(e);
	    }
	  }

	  /**
	   * Resets the sum and state columns of both tables and schedules them
	   */
	  public void syncTables()
	  {
	    // resetTables runs first; then the same columns are zero-filled in both tables and
	    // scheduled on the processor, minute table before hour table for each layer.
	    try
	    {
	      resetTables();

	      int iCount = params.getLayerCount();
	      DataProcessor calc = sessionRef.get().getProcessor();
	      DataTable hTab = sessionRef.get().getHourTable();
	      DataTable mTab = sessionRef.get().getMinuteTable();

	      for (int iLayer = 1; iLayer <= iCount; iLayer++)
	      {

	        String sSum = ColumnNames.sumColumn(iLayer);
	        String sState = ColumnNames.stateColumn(iLayer);

	        hTab.fillColumn(hTab.getColumnIndex(sState), 0);
	        hTab.fillColumn(hTab.getColumnIndex(sSum), 0);
	        mTab.fillColumn(mTab.getColumnIndex(sState), 0);
	        mTab.fillColumn(mTab.getColumnIndex(sSum), 0);

	        // schedule minute table items

	        calc.schedule(mTab, sSum);
	        calc.schedule(mTab, sState);

	        // and hour items

	        calc.schedule(hTab, sSum);
	        calc.schedule(hTab, sState);
	      }
	    }
	    catch (Exception e)
	    {
	      ErrorLog.log(e);
	    }
	  }

	  /**
	   * Shortcut for init range
	   */
	  public void initFirstRange()
	  {
	    // Registers layers 1 to 6 and B columns 0 to 6; errors are logged, not thrown.
	    try
	    {
	      initRange(1);
	    }
	    catch (Exception rErr)
	    {
	      ErrorLog.log(rErr);
	    }
	  }

	  /**
	   * Shortcut for init range
	   */
	  public void initRemainingRange()
	  {
	    try
	    {
	      // Example: with 4 layers iLow is 5, so layers 5 and 6 and B columns 4 to 6 are
	      // registered; with 6 layers only B column 6 is, and with more, nothing.
	      initRange(params.getLayerCount() + 1);
	    }
	    catch (Exception rErr)
	    {
	      ErrorLog.log(rErr);
	    }
	  }

	  /**
	   * Registers the columns of the layers from iLow up to layer 6
	   * 
	   * @param iLow
	   */
	  public void initRange(int iLow)
	  {
	    // The upper bound is fixed at 6. Each layer's seven column names are registered under both
	    // strings[0] and strings[16], and the session is committed once at the end.
	    try
	    {
	      params.getLayerCount();
	      DataProcessor calc = sessionRef.get().getProcessor();
	      for (int i = iLow; i <= 6; i++)
	      {
	        String sR = ColumnNames.rColumn(i);
	        String sH = ColumnNames.hColumn(i);
	        String sW = ColumnNames.wColumn(i);
	        String sT = ColumnNames.tColumn(i);
	        String sA = ColumnNames.aColumn(i);
	        String sSum = ColumnNames.sumColumn(i);
	        String sState = ColumnNames.stateColumn(i);

	        calc.register(strings[0], sSum);
	        calc.register(strings[16], sSum);
	        calc.register(strings[0], sState);
	        calc.register(strings[16], sState);
	        calc.register(strings[0], sA);
	        calc.register(strings[16], sA);
	        calc.register(strings[0], sT);
	        calc.register(strings[16], sT);
	        calc.register(strings[0], sW);
	        calc.register(strings[16], sW);
	        calc.register(strings[0], sR);
	        calc.register(strings[16], sR);
	        calc.register(strings[0], sH);
	        calc.register(strings[16], sH);
	      }

	      // the B columns start one layer lower

	      for (int iLayer = iLow - 1; iLayer <= 6; iLayer++)
	      {
	        // This guard drops layer -1, which only an iLow of 0 would reach.
	        if (iLayer >= 0)
	        {
	          String sB = ColumnNames.bColumn(iLayer);
	          calc.register(strings[0], sB);
	          calc.register(strings[16], sB);
	        }
	      }
	      sessionRef.get().commit();
	    }
	    catch (Exception e)
	    {
	      ErrorLog.log(e);
	    }
	  }

  public String getSessionKey()
  {
    return sessionKey;
  }

  public Config getParams()
  {
    return params;
  }

  /**
   * A null config is ignored and the old one kept. The new config is saved under sessionKey before
   * bind, so a failing save leaves params replaced but unbound; the error is logged and rethrown.
   */
  public void setParams(Config p) throws Exception
  {
    try
    {
      if (p == null)
      {
        return;
      }
      params = p;
      persistParams();
      params.bind(dataStore);
    }
    catch (Exception rErr)
    {
      ErrorLog.log(rErr);
      throw rErr;
    }
  }

  public void persistParams() throws Exception
  {
    try
    {
      // Saves the current params under sessionKey; errors are logged and rethrown.
      params.save(sessionKey);
    }
    catch (Exception rErr)
    {
      ErrorLog.log(rErr);
      throw rErr;
    }
  }
}
