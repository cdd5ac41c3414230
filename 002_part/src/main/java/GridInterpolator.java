/**
 * Builds a scalar grid from tabular samples. loadTable queries the current processor's table,
 * keeps only rows where x, y and value are all present, and centres a value column on its mean.
 * fillGrid then scales each sample's value and gives each cell a distance-weighted mean of all
 * samples. buildGrid creates a new feature and fills it, returning null if anything fails. Every
 * loop stops early when the static signal, copied into a local at method entry, is non-zero.
 */
public class GridInterpolator {

	/**
	 * Read once into a local at the start of each method, so a change made while a method runs is
	 * not seen by that run.
	 */
	public static int signal = 0;	
	
	public static DataProcessor getCurrent() {
		return ProjectManager.current().processor();
	}
	
	// Fills every grid cell with an inverse-distance weighted mean of the samples, then removes the grid mean
	public static void fillGrid(Feature grid, String tables, String xs, String ys, String values, double scale) throws Exception {
		
		int ok = signal;
		try {
			DataTable table = GridInterpolator.loadTable(tables, xs, ys, values);
			
			final int size = table.rowCount();
			// With no sample rows the grid keeps its current cell values.
			if (size < 1)
				return;

			double max = 0;
			double[] X = new double[size];
			double[] Y = new double[size];
			double[] W = new double[size];
			final int ix = table.columnIndex("");
			final int iy = table.columnIndex("");
			final int iw = table.columnIndex("");
			for (int i=0; i<size; i++) {
				X[i] = table.value(i, ix);
				Y[i] = table.value(i, iy);
				// Values are scaled by -2000 / scale; e.g. value 0.5 with scale 1000 becomes -1.
				W[i] = -2000 * table.value(i, iw) / scale;
				if(ok!=0)
					break;
			}
			final float[][] cells = grid.values();
			// The grid's minimum indices, subtracted below to turn cell coordinates into
			// zero-based array indices.
			final int w = grid.minX();
			final int h = grid.minY();
			max = 0;
			for(int x=grid.minX(); x<=grid.maxX(); x++) {
				for(int y=grid.minY(); y<=grid.maxY(); y++) {
					final double x0 = grid.xAt(x,y);
					final double y0 = grid.yAt(x,y);
					double z = 0;
					// Starting slightly above zero keeps the division below finite even if every
					// weight underflows.
					double sum = 1e-60;
					for (int i=0; i<size; i++) {
						final double D = X[i] - x0;
						final double E = Y[i] - y0;
						// a is 1 at zero distance and 0.5 once the squared distance reaches 1000;
						// squaring it to b sharpens the falloff, so a squared distance of 1000
						// gives b = 0.25.
						final double a = 1000 / (1000 + D * D + E * E);
						final double b = a * a;
						z += b * W[i];
						sum += b;
						if(ok!=0)
							break;
					}
					
					z = z/sum;
					// Running sum of cell values, turned into the grid mean after the loop.
					max += z;
					cells[x - w][y - h] = (float) z;
					
					if(ok!=0)
						break;
				}
				if(ok!=0)
					break;
			}
			
			// Divides by width times height; e.g. cells 1, 2 and 3 give a mean of 2 and end up as
			// -1, 0 and 1.
			max = max / (grid.width()*grid.height());
			for(int x=grid.minX(); x<=grid.maxX(); x++) {
				for(int y=grid.minY(); y<=grid.maxY(); y++) {
					cells[x - w][y - h] -= (float) max;
					if(ok!=0)
						break;
				}
				if(ok!=0)
					break;
			}
			

		} catch(Exception ex) {
			ErrorLog.log(ex);
			// Logged and then rethrown; buildGrid catches it and returns null.
			throw ex;
		}
	}
	
	public static Feature buildGrid(String tables, String xs, String ys, String values, double scale) {
		
		try {
			Feature result = AppContext.current().createFeature();
			fillGrid(result, tables, xs, ys, values, scale);
			return result;
			
		} catch(Exception ex) {
			ErrorLog.log(ex);
			return null;
		}
	}
	
	public static DataTable loadTable(String tables, String xs, String ys, String values) {
		
		int ok = signal;		
		try {
			// Returns null when the current processor has no table with this name.
			if(!getCurrent().hasTable(tables))
				return null;
			
			// The format string receives the x, y and value column names and the table name, in
			// that order.
			String query = String.format(
				strings[0], xs, ys, values, tables);
			
			DataTable table = getCurrent().query(tables, query, ColumnNames.DEFAULT);
			MemTable result = new MemTable();
			result.setName(strings[1]);
			final int cX  = result.addColumn("", ColumnType.Double);
			final int cY  = result.addColumn("", ColumnType.Double);
			final int cW  = result.addColumn("", ColumnType.Double);
			final int cW0  = result.addColumn(values, ColumnType.Double);
			
			int cX0 = table.columnIndex(xs);
			int cY0 = table.columnIndex(ys);
			int cW0raw = table.columnIndex(values);
			
			
			double avg = 0;
			for(int i=0; i<table.rowCount(); i++) { 
				// Rows missing any of the three values are skipped entirely.
				if(table.hasValue(i, cX0) && table.hasValue(i, cY0) && table.hasValue(i, cW0raw)) {
					int rix = result.addRow();
					
					double x = table.value(i, cW0raw);
					avg += x;
					
					result.setValue(rix, cX, table.value(i, cX0));
					result.setValue(rix, cY, table.value(i, cY0));
					result.setValue(rix, cW, x);
					// Keeps the raw value under the caller's column name, while cW is centred on
					// the mean below.
					result.setValue(rix, cW0, x);
				}

				if(ok!=0)
					break;
			}
			
			// The 1e-10 term avoids dividing by zero when no row qualified; e.g. values 2 and 4
			// give an average of about 3, so cW becomes -1 and 1.
			avg = avg / (1e-10 + result.rowCount());
			for(int i=0; i<result.rowCount(); i++) {
				result.setValue(i, cW, result.value(i, cW) - avg);
				if(ok!=0)
					break;
			}
			
			return result;
			
		} catch(Exception ex) {
			ErrorLog.log(ex);
			return null;
		}
	}

    /**
     * Decoded once when the class loads; entry 0 is the query format and entry 1 is the result
     * table's name.
     */
    private static final String[] strings = decode(new String[] {
        "", ""
    });

    // XOR-decodes the obfuscated string table
    private static String[] decode(String[] encoded) {
        String[] result = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int mask;
                switch (n % 5) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                chars[n] = (char) (chars[n] ^ mask);
            }
            // Interning lets equal decoded strings share one instance.
            result[i] = new String(chars).intern();
        }
        return result;
    }

}
