/*
 * Searches positions around a gather's recorded coordinate for the one that maximizes a
 * distance-weighted semblance sum, then records the resulting shift on the gather.
 * findBestVelocity chooses which header columns move and which serve as the fixed reference, then
 * runs a coarse-to-fine grid search in which semblanceAt scores each candidate. Scoring writes the
 * candidate into the traces and recomputes, so the original coordinates are written back
 * afterwards. The last searched gather is exposed as the single output port, and all labels and
 * column names come from the static strings table.
 */
import javax.swing.JComponent;

/**
 * Searches a grid around the gather origin for the position with the highest
 * distance-weighted semblance and stores the resulting offset on the gather.
 */
public class VelocityScanner extends BasePanel implements BatchReader {
    protected DataSet gather = null;
    /**
     * Columns moved during the search; the offset pair is the fixed position that distances are
     * measured from.
     */
    protected int xIndex, yIndex;
    protected int xOffsetIndex, yOffsetIndex;

    protected double originX, originY;
    protected double centerX, centerY;
    protected double bestValue;
    protected double initialValue;
    /**
     * decay and stepSize are reassigned at the start of each search, and stepSize is left shrunk
     * after it.
     */
    protected double decay = 100;
    protected double stepSize = 1000;
    protected float tolerance = 30;

    protected String velocityField = strings[0];

    protected double minVelocity = 0;
    protected double maxVelocity = 3000;

    public VelocityScanner() {
        try {
            this.configKey = strings[2];
            this.modeKey = strings[1];
            this.sourceKind = strings[3];
            this.active = true;
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    @Override
    public String getName() {
        return strings[21];
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    /**
     * Interface method. Not implemented; always throws.
     */
    @Override
    public JComponent createPanel() throws Exception {
        try {
            throw new Exception(strings[4]);
        } catch (Exception e) {
            ErrorLog.log(e);
            throw e;
        }
    }

    public void onEvent(Object source) {
    }

    /**
     * Runs the search on the given gather and reports whether it succeeded.
     */
    public boolean search(DataSet gather) {
        try {
            findBestVelocity(gather);
            // valid is set by findBestVelocity; any exception escaping it maps to false.
            return valid;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void reset() {
    }

    protected void findBestVelocity(DataSet currentGather) throws Exception {
        // passCount is read once on entry; a nonzero value leaves found false, so once past the
        // column lookup the call ends with the strings[16] status.
        int pass = passCount;
        try {
            valid = false;
            gather = currentGather;
            // Cleared first, so a failed search never leaves the gather's stack values marked
            // valid.
            gather.stackValid = false;
            if (gather.size() < 1) {
                valid = false;
                statusLabel = strings[14];
                return;
            }
            if (!Bootstrap.refresh(gather)) {
                valid = false;
                statusLabel = strings[12];
                return;
            }
            Bootstrap.configure(gather, strings[9], (float) 200.0);
            int sxIndex = Bootstrap.findSourceIndex(gather);
            int gxIndex = Bootstrap.findReceiverIndex(gather);
            boolean found = false;
            // A receiver index takes priority: x and y come from the strings[17] group and the
            // reference from strings[7]; with only a source index the two groups swap roles.
            if (gxIndex >= 0) {
                xIndex = gather.getHeaderTable().indexOf(strings[17], strings[13]);
                yIndex = gather.getHeaderTable().indexOf(strings[17], strings[8]);
                xOffsetIndex = gather.getHeaderTable().indexOf(strings[7], strings[13]);
                yOffsetIndex = gather.getHeaderTable().indexOf(strings[7], strings[8]);
                found = pass == 0;
            }
            if (!found && sxIndex >= 0) {
                xOffsetIndex = gather.getHeaderTable().indexOf(strings[17], strings[13]);
                yOffsetIndex = gather.getHeaderTable().indexOf(strings[17], strings[8]);
                xIndex = gather.getHeaderTable().indexOf(strings[7], strings[13]);
                yIndex = gather.getHeaderTable().indexOf(strings[7], strings[8]);
                found = pass == 0;
            }
            if (!found) {
                valid = false;
                statusLabel = strings[16];
                return;
            }
            // The first trace's coordinate is the origin; every candidate and the final shift are
            // measured from it.
            originX = gather.getTrace(0).getValues().getDouble(xIndex);
            originY = gather.getTrace(0).getValues().getDouble(yIndex);
            centerX = originX;
            centerY = originY;
            initialValue = semblanceAt(gather, originX, originY);
            bestValue = initialValue;
            System.out.println(strings[15] + Double.toString(bestValue));
            AppContext context = AppContext.getInstance();
            double searchRadius;
            if (context.isWideSearch()) {
                searchRadius = 6000;
                decay = 200;
                stepSize = 400;
                if (pass != 0) {
                    searchRadius = 2000;
                    decay = 10;
                    stepSize = 100;
                }
            } else {
                searchRadius = 2000;
                decay = 10;
                stepSize = 100;
            }
            // Candidates per axis on each side, rounded: 2000/100 gives 20, so each round scores
            // 41 by 41 = 1681 points; the wide setting, 6000/400, gives 15, or 31 by 31.
            int overlap = (int) (0.5 + searchRadius / stepSize);
            double px = centerX;
            double py = centerY;
            // Six rounds, each re-centred on the best point so far; overlap stays fixed while
            // stepSize shrinks, so the grid contracts too.
            for (int n = 0; n < 6; n++) {
                for (int w = -overlap; w <= overlap; w++) {
                    for (int z = -overlap; z <= overlap; z++) {
                        double tx = centerX + w * stepSize;
                        double ty = centerY + z * stepSize;
                        double value = semblanceAt(gather, tx, ty);
                        // Only a strictly greater score counts, and bestValue carries across
                        // rounds, so a tie never moves the centre.
                        if (value > bestValue) {
                            bestValue = value;
                            px = tx;
                            py = ty;
                        }
                        if (pass != 0) {
                            break;
                        }
                    }
                    if (pass != 0) {
                        break;
                    }
                }
                System.out.println(String.format(strings[10], n, (float) stepSize, (float) bestValue));
                centerX = px;
                centerY = py;
                // In the narrow setting the steps run 100, 60, 36, 21.6, 12.96 and 7.776, so round
                // two spans ±1200 instead of ±2000.
                stepSize *= 0.6;
                if (pass != 0) {
                    break;
                }
            }
            double velX = centerX - originX;
            double velY = centerY - originY;
            // The 1e-6 term keeps the distance at least 0.001 when the centre never moved.
            double stackedVelMPS = Math.sqrt(velX * velX + velY * velY + 1e-6);
            double stackAngleRadians = Math.atan2(velY, velX);
            System.err.println(String.format(strings[11], (float) stackedVelMPS));
            // semblanceAt left the last candidate in every trace, so the origin is written back
            // and refreshed before the result is stored.
            for (int j = 0; j < gather.size(); j++) {
                Trace trace = gather.getTrace(j);
                trace.getValues().setDouble(xIndex, originX);
                trace.getValues().setDouble(yIndex, originY);
                if (pass != 0) {
                    break;
                }
            }
            Bootstrap.refresh(gather);
            gather.stackValid = true;
            gather.stackAngle = stackAngleRadians;
            gather.stackDistance = stackedVelMPS;
            gather.stackCenterX = centerX;
            gather.stackCenterY = centerY;
            valid = true;
        } catch (Exception e) {
            ErrorLog.log(e);
            valid = false;
            statusLabel = e.getMessage();
        }
        // Reached only when the try block completes or throws, not after its early returns; the
        // increment is shared by every scanner through the static field.
        if (AppContext.runCount != 0) {
            pass++;
            passCount = pass;
        }
    }

    protected double semblanceAt(DataSet gather, double x0, double y0) {
        int pass = passCount;
        try {
            for (int j = 0; j < gather.size(); j++) {
                Trace trace = gather.getTrace(j);
                // The candidate is written into the traces so that the semblance engine computes
                // with that geometry.
                trace.getValues().setDouble(xIndex, x0);
                trace.getValues().setDouble(yIndex, y0);
                if (pass != 0) {
                    break;
                }
            }
            Bootstrap.refresh(gather);
            AppContext context = AppContext.getInstance();
            context.getSemblanceEngine().compute(gather, velocityField, false);
            double result = 0;
            // The index returned by addColumn is read below as each trace's semblance value after
            // compute.
            int semblanceIndex = gather.getHeaderTable().addColumn(strings[18], strings[9], ColumnType.Double);
            int velocityIndex = gather.getHeaderTable().indexOf(strings[18], velocityField);
            int validIndex = gather.getHeaderTable().indexOf(strings[18], strings[19]);
            int aoffIndex = gather.getHeaderTable().indexOf(strings[7], strings[20]);
            int boffIndex = gather.getHeaderTable().indexOf(strings[17], strings[20]);
            int cIndex = -9999;
            if (gather.getHeaderTable().hasColumn(strings[18], strings[20]))
            {
                cIndex = gather.getHeaderTable().indexOf(strings[18], strings[20]);
            }
            for (int m = 0; m < gather.size(); m++) {
                Trace trace = gather.getTrace(m);
                // Dead, muted or excluded traces and those missing either offset value add
                // nothing, so a gather with all traces skipped scores 0.
                if (!(trace.dead || trace.muted || trace.excluded || trace.getValues().isNull(aoffIndex) || trace.getValues().isNull(boffIndex))) {
                    double aa = x0 - trace.getValues().getDouble(xOffsetIndex);
                    double bb = y0 - trace.getValues().getDouble(yOffsetIndex);
                    // The 0.0001 term keeps dd at least 0.01.
                    double dd = Math.sqrt(0.0001 + aa * aa + bb * bb);
                    double sembMax = trace.getValues().getDouble(semblanceIndex);
                    // The weight falls with distance from the trace's reference position: with
                    // decay 10, dd 10 gives 0.5 and dd 90 gives 0.1.
                    double w = decay / (decay + dd);
                    result += sembMax * w;
                }
                if (pass != 0) {
                    break;
                }
            }
            return result;
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        // A failed score counts as 0, which cannot beat a positive best.
        return 0.0;
    }

    public int getPortCount() {
        return 1;
    }

    public boolean hasData(int port) throws Exception {
        try {
            if (port == 0) {
                // True once search has been handed a gather, since gather is assigned before the
                // checks that can fail.
                return gather != null;
            }
        } catch (Exception e) {
            throw e;
        }
        return false;
    }

    public String getLabel(int port) throws Exception {
        try {
            if (port == 0) {
                return strings[5];
            }
        } catch (Exception e) {
            throw e;
        }
        // Any port other than 0 gets this fallback label, and getGather returns null for it.
        return strings[6];
    }

    @Override
    public DataSet getGather(int port) throws Exception {
        try {
            if (port == 0) {
                return gather;
            }
        } catch (Exception e) {
            throw e;
        }
        return null;
    }

    /**
     * Built once at class load and interned; members refer to entries by position, up to index 21.
     */
    private static final String[] strings;
    public static int passCount;

    static {
        String[] strs = new String[] {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < strs.length; index++) {
            // each entry is XOR-encoded with a rotating five-value key
            char[] chars = strs[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0  : key = 93; break;
                    case 1  : key = 29; break;
                    case 2  : key = 97; break;
                    case 3  : key = 63; break;
                    default : key = 13; break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            strs[index] = new String(chars).intern();
        }
        strings = strs;
    }
}
