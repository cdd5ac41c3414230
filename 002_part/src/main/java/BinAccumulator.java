/*
 * Sorts samples into fixed-width position bins in three passes over the same source table.
 * binSamples first projects every row of the two context tables onto one chart angle, then calls
 * accumulate once for each pass after setting pass. apply reads pass: pass 0 finds the largest
 * position, pass 1 counts samples per bin, and pass 2 stores values into arrays sized from those
 * counts. bins, pass and the projection arrays are shared state between binSamples and apply, so
 * apply must only run inside that sequence.
 */
import java.util.ArrayList;

public class BinAccumulator extends Action {
    protected double totalLength;
    protected double binWidth = 100.0;
    public boolean splitBySign = false;
    final PlayerPanel source;
    protected int pass = 0;
    protected double[] firstProjection;
    protected double[] secondProjection;
    public ArrayList<ColumnGroup> bins = new ArrayList<ColumnGroup>();

    protected BinAccumulator(PlayerPanel source) {
        this.source = source;
    }

    /**
     * Projects each row's (x, y) pair onto the direction of angle as x·cos + y·sin, so angle 0
     * gives x and π/2 gives y. It returns null if any lookup throws.
     */
    protected double[] projectValues(double angle, DataTable table) {
        try {
            int toRet = table.rowCount();
            double[] values = new double[toRet];

            int xColumn = table.columnIndex(strings[1]);
            int yColumn = table.columnIndex(strings[0]);

            for (int r = 0; r < toRet; r++) {
                double x = table.valueAt(r, xColumn);
                double y = table.valueAt(r, yColumn);
                values[r] = x * Math.cos(angle) + y * Math.sin(angle);
            }

            return values;
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
        return null;
    }

    public void binSamples(ApplyListener set, double width) {
        try {
            bins.clear();
            // Widths below 10 are raised to 10, so a request of 5 gives bins 10 wide.
            binWidth = Math.max(10.0, width);
            AppContext appContext = AppContext.current();
            DataTable2 sourceTable = appContext.getSource().getTable();
            double angle = ChartFactory.angle();
            firstProjection = projectValues(angle, appContext.getFirstTable());
            secondProjection = projectValues(angle, appContext.getSecondTable());
            pass = 0;
            totalLength = 0.0;
            accumulate(sourceTable, set);
            pass++;
            // One extra width is added so the largest position still has a bin. For example, a
            // maximum of 250 with width 100 gives 350 / 100 = 3 bins covering 0–300, and 250 maps
            // to index 2.
            totalLength += binWidth;
            int length = (int) (totalLength / binWidth);

            for (int g = 0; g < length; g++) {
                ColumnGroup newGroup = new ColumnGroup(source);
                newGroup.lowerBound = g * binWidth;
                newGroup.upperBound = newGroup.lowerBound + binWidth;
                bins.add(newGroup);

                // With sign splitting, each position range gets two consecutive groups: the first
                // for a non-negative projection difference and the second, with stepSize -1, for a
                // negative one. apply relies on this even/odd layout.
                if (splitBySign) {
                    ColumnGroup newGroup2 = new ColumnGroup(source);
                    newGroup2.stepSize = -1;
                    newGroup2.lowerBound = g * binWidth;
                    newGroup2.upperBound = newGroup2.lowerBound + binWidth;
                    bins.add(newGroup2);
                }
            }

            pass = 1;
            accumulate(sourceTable, set);

            // The pass-1 counts in startIndex size each bin's timestamp array. Resetting
            // startIndex to 0 lets pass 2 reuse it as the write cursor.
            for (ColumnGroup group : bins) {
                if (group.startIndex > 0) group.timeStamps = new long[group.startIndex];
                group.startIndex = 0;
            }

            pass = 2;
            accumulate(sourceTable, set);
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }

    @Override
    public void apply() throws Exception {
        try {
            if (pass == 0) {
                totalLength = Math.max(totalLength, position);
            } else {
                // Position divided by width gives the bin; with width 100, position 250 falls in
                // bin 2.
                int index = (int) (position / binWidth);
                ColumnGroup activeBin = bins.get(index);

                if (splitBySign) {
                    // Doubles the index to reach the pair for this range, then moves to the odd
                    // slot when the second projection is below the first.
                    index = index * 2;
                    double d = secondProjection[secondIndex] - firstProjection[firstIndex];
                    if (d < 0.0) index++;
                    activeBin = bins.get(index);
                }

                if (pass == 1) {
                    activeBin.startIndex++;
                } else {
                    // Bounds the write by the array sized in pass 1, so extra pass-2 samples are
                    // dropped.
                    if (activeBin.startIndex < activeBin.timeStamps.length) {
                        activeBin.timeStamps[activeBin.startIndex] = value;
                        activeBin.startIndex++;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }

    @Override
    public void finish() throws Exception {
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        String[] encoded = {"", ""};
        int[] key = {84, 107, 125, 15, 69};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                // The key cycles every five characters, so character 7 uses key[2].
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
