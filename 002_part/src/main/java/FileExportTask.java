/*
 * Exports a text file with one line per kept row of the application's data table, each followed by
 * one line per trace of that row's data set. matches drives the export: it looks up the table
 * columns, opens filePath, and for each row whose toss column is false it loads that file's data
 * set. It can also fill a fraction column through computeDerivedColumns, then writes the row line
 * and the trace lines. Failures are logged and give a false return.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Writes per-file values and per-trace values to a text file.
 */
public class FileExportTask extends PersistableItem
{


	public String filePath;

	public boolean includeDerived = false;
	/**
	 * Default thresholds become the three breakpoints of both curve models and the divisors in the
	 * fraction formula.
	 */
	public double threshold1 = 3000, threshold2 = 6000, threshold3 = 8000;
	public double baseline = 0;
	/**
	 * Together with baseline this gives the second curve input, baseline minus floor, which is 600
	 * with the defaults.
	 */
	public double floor = -600;
	protected CurveModel leftSegment = new CurveModel();
	protected CurveModel rightSegment = new CurveModel();



	private static final String[] strings;

	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++) strings[i] = decode(encoded[i]);
	}



	/**
	 * Strings are kept XOR-ed with a repeating five-value key.
	 */
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for(int i = 0; i < cs.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0: key = 99; break;
			case 1: key = 97; break;
			case 2: key = 98; break;
			case 3: key = 22; break;
			default: key = 15; break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return(new String(cs).intern());
	}



	public FileExportTask()
	{
		int pX = ExportState.exportCount;
		locked = true; 
		name = strings[0];
		selected = false;
		quality = 1 << 9;
		// Adds one to the shared ExportState.exportCount only while AppContext.counter is nonzero,
		// and RenderState raises that counter.
		if(AppContext.counter != 0) { pX++; ExportState.exportCount = pX; }
	}



	@Override protected void onLoad() { }



	
	protected void computeDerivedColumns(DataSet ds)
	{
		int pX = ExportState.exportCount;

		try
		{
			// The breakpoints are rewritten on every call, so a threshold change takes effect on
			// the next data set.
			leftSegment.order = 2;
			leftSegment.breakpoints[0] = threshold1;
			leftSegment.breakpoints[1] = threshold2;
			leftSegment.breakpoints[2] = threshold3;
			rightSegment.order = 2;
			rightSegment.breakpoints[0] = threshold1;
			rightSegment.breakpoints[1] = threshold2;
			rightSegment.breakpoints[2] = threshold3;

			ds.getColumns().columnIndex(strings[7], strings[3]);
			int cRight = ds.getColumns().columnIndex(strings[7], strings[4]);
			ds.getColumns().columnIndex(strings[5], strings[3]);
			int cLeft = ds.getColumns().columnIndex(strings[5], strings[4]);

			int cFraction = ds.getColumns().columnIndex(strings[1], strings[2]);
			int cFltClaptureWidth = ds.getColumns().columnIndex(strings[1], strings[6]);

			for(int i = 0; i < ds.size(); i++)
			{
				DataRow dr = ds.get(i).getRow();
				float fC = (float)dr.getDouble(cFltClaptureWidth);

					// The first input is the left column value relative to baseline, and the
					// second is the fixed span from floor to baseline.
					leftSegment.inputs[0] = dr.getDouble(cLeft) - baseline;
					leftSegment.inputs[1] = baseline - floor;

				float fA = (float)leftSegment.evaluate(1);
				float fB = (float)leftSegment.evaluate(2);

					rightSegment.inputs[0] = dr.getDouble(cRight) - baseline;
					rightSegment.inputs[1] = baseline - floor;
				float fD = (float)rightSegment.evaluate(1);
				float fE = (float)rightSegment.evaluate(2);

				// Takes the smallest of three candidates. With fC = 3, the default thresholds and
				// all curve values 0, the candidates are 1.0, 0.5 and 0.375, so 0.375 is stored.
				float f = Math.min(Math.min(1000.0f * fC / (float)threshold1, 1000.0f * fC / (float)threshold2 + fA + fD), 1000.0f * fC / (float)threshold3 + fB + fE);
				dr.setFloat(cFraction, f);

				if(pX != 0) return;
			}
		}
		catch(Exception ex) { ErrorLog.log(ex); }
	}

	
	@Override public boolean matches(ProgressListener pl)
	{
		int pX = ExportState.exportCount;

		try
		{
			
			ConfigReader.load(strings[16], strings[1]);
			AppContext ac = AppContext.getInstance();

			DataTable dt = ac.getDataTable();

			int cFile = dt.getColumn(strings[10]);
			int cToss = dt.getColumn(strings[3]);
			
			int cExposureTime = dt.getColumn(strings[17]);
			int cCap = dt.getColumn(strings[13]);
			int cBinomial = dt.getColumn(strings[4]);

			// these may not be set
			int cClipped = -9999;
			// -9999 marks a column that is absent, so the checks below write strings[15] in its
			// place.
			int cQuenched = -9999;
			if(dt.hasColumn(strings[9])) cClipped = dt.getColumn(strings[9]);
			if(dt.hasColumn(strings[12])) cQuenched = dt.getColumn(strings[12]);


			double xW = 0, yW = 0;

			DataSet ds = new DataSet();
			BufferedWriter bw = new BufferedWriter(new FileWriter(filePath));

			for(int i = 0; i < dt.getRowCount(); )
			{
				// Rows whose toss column is true are skipped entirely but still advance the
				// progress.
				if(!dt.getBoolean(i, cToss))
				{
					int fileID = dt.getInt(i, cFile);
					try
					{
						ds.reset(false);
						ac.loadDataSet(ds, fileID, false);	// load the data set of this file

						// The fraction values must be computed before the trace loop reads the
						// fraction column.
						if(includeDerived) computeDerivedColumns(ds);
					}
					catch(Exception ex) { throw ex; }

					try
					{
						bw.write(strings[8]);
						bw.write(Integer.toString(fileID) + " ");
						bw.write(dt.getString(i, cExposureTime) + " ");
						bw.write(dt.getString(i, cCap) + " ");
						bw.write(dt.getString(i, cBinomial) + " ");
						if(cClipped >= 0)
						{
							bw.write(dt.getString(i, cClipped) + " ");
							if(pX != 0) bw.write(strings[15]);
						}
						else bw.write(strings[15]);
						if(cQuenched >= 0)
						{
							bw.write(dt.getString(i, cQuenched) + " ");
							if(pX != 0) bw.write(strings[15]);
						}
						else bw.write(strings[15]);
					}
					catch(Exception ex) { throw ex; }

					bw.newLine();


					ds.getColumns().columnIndex(strings[7], strings[3]);


					int cT = ds.getColumns().columnIndex(strings[7], strings[11]);
					int cC = ds.getColumns().columnIndex(strings[7], strings[17]);
					int cR = ds.getColumns().columnIndex(strings[7], strings[13]);
					int cI = ds.getColumns().columnIndex(strings[7], strings[4]);

					int cFraction = ds.getColumns().columnIndex(strings[1], strings[2]);


					// now iterate the traces
					for(int x = 0; x < ds.size(); x++)
					{
						Trace t = ds.get(x);
						bw.write(strings[14]);
						int time = t.getRow().getInt(cT);		// assume time is int
						bw.write(Integer.toString(time) + " ");

						bw.write(t.getRow().getString(cC) + " ");
						bw.write(t.getRow().getString(cR) + " ");
						bw.write(t.getRow().getString(cI) + " ");

						bw.write(t.getRow().getString(cFraction) + " ");

						bw.newLine();
						if(pX != 0) break;
					}
				}

				// Reported before the index advances, so row 5 of 20 reports 25.0 and the last row
				// reports less than 100.
				pl.setProgress(100.0 * i / dt.getRowCount());


				// When cached is set, the index becomes 100000001 after the increment, which ends
				// the loop after this row for any table with fewer rows.
				if(cached) { i = 100000000; }
				i++;
				if(pX != 0) break;
			}

			bw.close();

			return(true);
		}
		catch(Exception ex) { ErrorLog.log(ex); description = ex.getMessage(); hidden = true;  }
		return(false);
	}




}
