/*
 * Holds calibration points as (x, y) pairs in strictly rising x order and shows them as a
 * three-column read-only table. loadFromFile fills the list from marker lines or CSV lines, then
 * recalculate derives each point's fitted value from its own y and the previous point's y.
 * initGrid calls recalculate and samples a grid: ys comes from linear interpolation of y, and
 * curve from the fitted value of the segment that holds each grid x. computeDeltas reads the
 * arrays that initGrid fills, so it must run after initGrid. Errors are logged, and recalculate
 * and loadFromFile also leave a message in status.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** Model for table of calibration data points. */
public class CalibrationCurveModel extends AbstractTableModel {

    /**
     * Points in load order. loadFromFile adds a point only when its x exceeds the last kept one,
     * and recalculate stops at any pair that is out of order, so the lookup loops can rely on
     * rising x.
     */
    protected ArrayList<DataPoint> points = new ArrayList<DataPoint>();

    /** true if the fitted values of the points have been calculated. */
    public boolean computed = false;

    /** message to user. */
    public String status = "";

    /** step size of the grid. */
    public float step;

    /** array of grid positions. */
    public float[] xs;

    /** array of curve values at the grid positions. */
    public float[] ys;

    /** array of fitted values at the grid positions. */
    public float[] curve;

    /** array of deltas computed for the grid positions. */
    public float[] deltas;

    /** initialize the grid of positions and the curve values on it. */
    public void initGrid(float start, float desiredStep, int count) {
        try {
            // Refreshes the fitted values first so that curve below reads current results. If the
            // fit fails, points from the failure onward stay at -9999 and curve takes that value.
            recalculate();
            final int n = count;
            // Steps below 0.5 are raised to 0.5. For example, start 100 and desiredStep 0.2 give
            // xs of 100, 100.5, 101 and so on.
            step = Math.max(desiredStep, 0.5F);
            boolean reset = false;
            // The four arrays are replaced only when count changes, so for the same count the
            // existing arrays are refilled in place.
            if ((xs==null)||(xs.length != count)) reset=true;
            
            if (reset) {
                xs = new float[n];
                ys = new float[n];
                curve = new float[n];
                deltas = new float[n];
            }
            for (int i=0; i<n; ++i) {
                xs[i] = start + step * i;
                ys[i] = (float)interpolateCurve(xs[i]);
                curve[i] = (float)interpolateFitted(xs[i]);
            }
        } catch (Exception e) { ErrorLog.log(e); }
    }

    /** compute the deltas on the grid for the supplied squelch level. */
    public void computeDeltas(double squelchRMS) {
        try {
            // Needs initGrid to have run, since this loop reads xs, ys and curve and writes
            // deltas. Any point where r is not above 1e-10 keeps a delta of 0.
            for (int i=0; i<xs.length; ++i) {
                deltas[i] = (float)0;
                double x = 0.001 * xs[i];
                double ySquared = ys[i] * ys[i];
                // With xs 1000 (x = 1), ys 2 and squelchRMS 1, r is 1 + 1/4 = 1.25. A curve value
                // of 3 then gives 3 / (4 * 1.118), about 0.671.
                double r = x * x + squelchRMS * squelchRMS / ySquared;
                if (r > 1.0E-10) deltas[i] = (float)( squelchRMS * curve[i] / (ySquared * Math.sqrt(r)) );
            }
        } catch (Exception e) { ErrorLog.log(e); }
    }

    /** get the fitted value of the segment containing x. */
    public double interpolateFitted(double x) {
        try {
            final int n = points.size();
            // With no points this returns the -9999 marker, the same value recalculate uses for a
            // point it has not fitted.
            if (n < 1)
                return -9999;
            if (points.get(0).x >= x)
                return points.get(0).value;
            if (points.get(n- 1).x <= x)
                return points.get(n - 1).value;
            // Acts as a step function: an x inside a segment takes the fitted value of the
            // segment's upper end. An x equal to an inner point first matches the segment that
            // ends there, so it takes that point's own value.
            for (int i = 1; i < n; ++i) {
                DataPoint dp1 = points.get(i- 1);
                DataPoint dp2 = points.get(i);
                if (x >= dp1.x && x <= dp2.x)
                    return dp2.value;
            }
            return points.get(n - 1).value;
        } catch (Exception e) {
            ErrorLog.log(e);
            return -9999;
        }
    }

    /** get point on the curve, interpolating linearly if needed. */
    public double interpolateCurve(double x) {
        try {
            final int n = points.size();
            if (n < 1)
                return -9999;
            if (points.get(0).x >= x)
                return points.get(0).y;
            // Uses the same outer clamping as interpolateFitted, so an x outside the points gets
            // the y of the nearest end.
            if (points.get(n - 1).x <= x)
                return points.get(n - 1).y;
            for (int i = 1; i < n; ++i) {
                DataPoint dp1 = points.get(i - 1);
                DataPoint dp2 = points.get(i);
                if (x >= dp1.x && x <= dp2.x) {
                    // Takes the straight line through both ends. For points (1000, 2) and (2000,
                    // 3), m is 0.001 and b is 1, so x = 1500 yields 2.5.
                    double m = (dp2.y - dp1.y) / (dp2.x - dp1.x);
                    double b = dp1.y - m * dp1.x;
                    return m * x + b;
                }
            }
            return points.get(n - 1).y;
        } catch (Exception e) {
            ErrorLog.log(e);
            return -9999;
        }
    }

    /** compute the fitted values from the (position, value) points. */
    public void recalculate() {
        try {
            // Every value is reset first, so an early return leaves -9999 on the points not yet
            // reached, while points before the failure keep their new values.
            for (DataPoint dp : points) dp.value = -9999;
            computed = false;
            final int n = points.size();
            if (n < 1) {
                status = strings[9];
                return;
            }
            final DataPoint dp0 = points.get(0);
            // The first point has no predecessor, so its fitted value is its own y.
            dp0.value = dp0.y;
            for (int i = 1; i < n; ++i) {
                DataPoint dp_lo = points.get(i - 1);
                DataPoint dp_hi = points.get(i);
                // Rising x is required because the formula below divides by the gap in x.
                if (dp_hi.x <= dp_lo.x) {
                    status =strings[10];
                    return;
                }
                double dx_lo = 0.001 * dp_lo.x;
                double dx_hi = 0.001 * dp_hi.x;
                // x is scaled by 0.001. With lo (1000, 2) and hi (2000, 3), d is 9*2 - 4*1 = 14
                // and the fitted value is sqrt(14 / 1), about 3.742. A d that is not positive has
                // no real square root, so the fit stops there.
                double d = dp_hi.y * dp_hi.y * dx_hi - dp_lo.y * dp_lo.y * dx_lo;
                if (d <= 0) {
                    status = strings[11];
                    return;
                }
                dp_hi.value = Math.sqrt(d / (dx_hi - dx_lo));
            }
            // computed becomes true only when every pair has passed both checks.
            computed = true;
        } catch (Exception e) {
            ErrorLog.log(e);
            status = e.getMessage();
        }
    }

    /** save curve points in the specified file. */    
    public void saveToFile(String path) {
        try {
            BufferedWriter b = new BufferedWriter(new FileWriter(path));
            // Only x and y are written, with a separator from the string table between them.
            // Fitted values are not stored; recalculate rebuilds them on load.
            for (DataPoint p : points) {
                b.write( Double.toString(p.x) );
                b.write( strings[5] );
                b.write( Double.toString(p.y) );
                b.newLine();
            }
            b.close();
        } catch (Exception e) { 
            ErrorLog.log(e); 
        }
    }

    /** load curve data from the specified file. */
    public void loadFromFile(String path) {
        try {
            // The model is emptied before the existence check, so a missing file leaves no points,
            // computed false and a status message.
            computed = false;
            points.clear();
            if (!FileUtil.exists(path)) {
                status = strings[1];
                return;
            }
            BufferedReader b = new BufferedReader( new FileReader(path));
            String line = b.readLine();
            // Any first x above -99999 is kept. Each later point is kept only if its x beats the
            // last kept x, so duplicates and backward steps are dropped without a message.
            double x_old = -99999;
            while (line != null) {
                // A line holding the marker gives x from five characters after the marker up to
                // the second token, and y from four characters after that token. Any other line is
                // split as CSV and needs at least two fields.
                if (line.contains(strings[2])) {
                    int p = line.indexOf(strings[2]);
                    int q = line.indexOf(strings[0]);
                    String x_loc = line.substring(p + 5, q);
                    String x_sd  = line.substring(q + 4);
                    // A parse error ends the whole load in the catch. The points read so far stay,
                    // but recalculate is skipped, so computed stays false.
                    double x = Double.parseDouble(x_loc);
                    double y = Double.parseDouble(x_sd);
                    if (x > x_old) { 
                        x_old = x;
                        DataPoint dp = new DataPoint(this); 
                        dp.x = x; 
                        dp.y = y; 
                        points.add(dp);
                    }
                } else {
                    ArrayList<String> data = CsvParser.split(line, false);
                    if (data.size() >= 2) {
                        double x = Double.parseDouble(data.get(0));
                        double y = Double.parseDouble(data.get(1));
                        if (x > x_old) {
                            x_old = x;
                            DataPoint dp = new DataPoint(this); 
                            dp.x = x; 
                            dp.y = y; 
                            points.add(dp);
                        }
                    }
                }
                line = b.readLine();
            }
            b.close();
            recalculate();
        } catch (Exception e) { 
            ErrorLog.log(e); 
        }
    }
    
    /** @return always false. */ 
    public boolean canLoad(String path) { 
        return false; 
    }

    @Override
    public int getRowCount() { 
        return points.size(); 
    }

    @Override
    public int getColumnCount() { 
        return 3; 
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // No cell is editable, so a JTable does not send edits to setValueAt, which does nothing.
        return false;
    }

    @Override
    public String getColumnName(int col) {
        try {
            if (col==0) return strings[7];
            if (col==1) return strings[6];
            if (col==2) return strings[8];
            return strings[3];
        } catch (Exception e) { ErrorLog.log(e); }            
        return strings[3];
    }

    @Override
    public Object getValueAt(int row, int col) {
        try {
            DataPoint dp = points.get(row);
            if (col==0) return Double.toString(dp.x);
            // y is rounded by adding 0.5 and truncating, so 2.6 shows as 3. Fitted values above
            // 1.0 are rounded the same way; anything else, including -9999, shows a placeholder
            // string.
            if (col==1) return Integer.toString((int)(0.5+dp.y));
            if (col==2) {
                if (dp.value>1.0) {
                    return Integer.toString( (int)(0.5+dp.value) );
                }
                else return strings[4];
            }
            // Any other column gets a shared fallback string. The catch returns the same string
            // when the row is out of range.
            return strings[3];
        } catch (Exception e) { ErrorLog.log(e); }
        return strings[3];
    }

    /** decode the stored strings: each char is XORed with the key in turn. */
    private static String[] decode(String[] values) {
        // The key index restarts at zero for each string, and interning makes each result share
        // one instance with any equal literal.
        final int[] key = {108, 126, 6, 112, 119};
        String[] result = new String[values.length];
        for (int k = 0; k < values.length; ++k) {
            char[] chars = values[k].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            result[k] = new String(chars).intern();
        }
        return result;
    }

    /**
     * Decoded once when the class loads; the methods index into it by position.
     */
    private static final String[] strings = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "", "", ""
    });
}
