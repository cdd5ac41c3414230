/**
 * Narrows a data set to at most maxToReturn rows of the plot's pair table whose midpoint lies
 * strictly inside a circle around (x_at, y_at). Each pair row maps through the x and y index
 * buffers to a row in each axis table, and a pair is skipped when the flag column is set on either
 * axis. Among the hits it keeps the shortest spans, then applies the kept row numbers to the data
 * set and has the app context refresh and notify.
 */
public class NearestPointSearch
{
	private static final String[] strings = {
			new String(NameCodec.decode("ebv\u007fuIEch`r~")), // 0
			new String(NameCodec.decode("btztAMGphxr}")), // 1
			new String(NameCodec.decode("gqm|HD@gfD")), // 2
			new String(NameCodec.decode("cjwi")), // 3
			new String(NameCodec.decode("nb`{_fpo"))  // 4
	};
	public static void findNearest(DataSet modelToFilter,double x_at,double y_at,double radius, int maxToReturn)
	{
		try
		{
			modelToFilter.setEnabled(false);
			
			AppContext vc = AppContext.getInstance();
			
			
			// Comparing squared distances avoids a square root for every row; radius 3 compares
			// against 9.
			double radius2 = radius*radius;
			
			int c=0;
			
			// Both arrays hold up to maxToReturn kept entries, and c counts how many are filled; a
			// size of zero keeps nothing, and a negative size throws and is reported.
			long [] rows = new long[maxToReturn];
			double [] dists = new double[maxToReturn];
			
			DataTable2 psys = vc.getPlot().getPairTable();
			
			int x_col = psys.getColumnIndex(strings[4]);
			int y_col = psys.getColumnIndex(strings[1]);
			
			
			DataTable xAxisTable = vc.getXAxisTable();
			Buffer xAxisBuffer = vc.getXAxisIndex();
			int xAxisTable_flag_col = xAxisTable.getColumnIndex(strings[2]);
			int xAxisTable_start_bp_col = xAxisTable.getColumnIndex(strings[0]);
			int xAxisTable_end_bp_col = xAxisTable.getColumnIndex(strings[3]);
			
			
			DataTable yAxisTable = vc.getYAxisTable();
			Buffer yAxisBuffer = vc.getYAxisIndex();
			int yAxisTable_flag_col = yAxisTable.getColumnIndex(strings[2]);
			int yAxisTable_start_bp_col = yAxisTable.getColumnIndex(strings[0]);
			int yAxisTable_end_bp_col = yAxisTable.getColumnIndex(strings[3]);
			
			
			for(long pr=0; pr<psys.getRowCount(); pr++)
			{
				int xAxisRow = xAxisBuffer.getRow(psys.getInt(pr, x_col));
				int yAxisRow = yAxisBuffer.getRow(psys.getInt(pr, y_col));
				
				if (!xAxisTable.getBoolean(xAxisRow, xAxisTable_flag_col) &&
					!yAxisTable.getBoolean(yAxisRow, yAxisTable_flag_col))
				{

					double x1 = xAxisTable.getDouble(xAxisRow, xAxisTable_start_bp_col);
					double y1 = yAxisTable.getDouble(yAxisRow, yAxisTable_start_bp_col);
					
					double x2 = xAxisTable.getDouble(xAxisRow, xAxisTable_end_bp_col);
					double y2 = yAxisTable.getDouble(yAxisRow, yAxisTable_end_bp_col);
					
					
					double midX = (x1+x2)*0.5;
					double midY = (y1+y2)*0.5;
					
					double dx = midX - x_at;
					double dy = midY - y_at;

					double dist2 = dx*dx + dy*dy;						
					
					if (dist2 < radius2)
					{
						// The ranking key is the span's own length from start corner to end
						// corner, not its distance from the query point.
						dx = x2 - x1;
						dy = y2 - y1;
						
						dist2 = dx*dx + dy*dy;
						
						double ddist = Math.sqrt(dist2);
						
						if (c<maxToReturn)
						{
							rows[c] = pr;
							dists[c] = ddist;
							
							c++;
							
						}
						else
						{
							// replace the longest kept entry if this one is shorter
							double maxVal = 0;
							// Finds the first longest kept entry: kept lengths [5, 8, 3] and a new
							// length of 4 replace the 8, while an equal length replaces nothing.
							int maxitem = 0;

							for(int j=0;j < maxToReturn; j++)
							{								
								if (dists[j] > maxVal)
								{
									maxVal = dists[j];
									maxitem = j;
								}
							}
							
							if (ddist < maxVal)
							{
								dists[maxitem] = ddist;
								rows[maxitem] = pr;
							}
						}
					}
				}
			}
			
			if (c <1)
			{
				return;
			}
			
			// Kept rows stay in the order they were filled or replaced, not sorted by length.
			SeriesBuffer pb = new SeriesBuffer();
			
			for(int i=0;i<c;i++)
			{
				pb.set(i, rows[i]);
			}

			psys.applyRows(modelToFilter, pb,c);
			vc.refresh(modelToFilter, true,true);
			vc.notifyChanged(modelToFilter, false,false);
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
	}
}
