/*
 * Reads records from the application's data source in batches, one batch for each processNext
 * call, in a mode chosen in an options panel and stored through Prefs2. prepare must run first: it
 * fetches the shared AppContext and data table, restores the saved mode and sets that mode's
 * cursor. processNext then refills the reusable table data set until it returns false. Bin mode
 * walks integer bin values between a minimum and a maximum found by scanning one column, or two
 * columns when the context is paired. Progress is processed rows over total rows, and one output
 * slot holds whatever setOutput stores.
 */
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Task that reads data in various modes
 */
public class ModeTask extends BasePanel implements ItemListener {
    
    /**
     * Output data set
     */
    protected DataSet output = null;
    
    /**
     * Current work mode
     */
    protected Mode2 mode = Mode2.Sequential;
    
    /**
     * Total processed items
     */
    protected long processed = 0;
    
    /**
     * History buffer
     */
    protected long[] history = new long[1000];
    
    /**
     * Current data set
     */
    protected DataSet table = new DataSet();
    
    /**
     * Pending flag
     */
    protected boolean pending = false;
    
    /**
     * Minimal value in single mode
     */
    protected int minValue = Integer.MAX_VALUE;
    
    /**
     * Maximal value in single mode
     */
    protected int maxValue = Integer.MIN_VALUE;
    
    /**
     * Minimal value for first value in paired mode
     */
    protected int minFirst = Integer.MAX_VALUE;
    
    /**
     * Maximal value for first value in paired mode
     */
    protected int maxFirst = Integer.MIN_VALUE;
    
    /**
     * Minimal value for second value in paired mode
     */
    protected int minSecond = Integer.MAX_VALUE;
    
    /**
     * Maximal value for second value in paired mode
     */
    protected int maxSecond = Integer.MIN_VALUE;
    
    /**
     * Cursor value for first value in paired mode
     */
    protected int firstCursor;
    
    /**
     * Cursor value for second value in paired mode
     */
    protected int secondCursor;
    
    /**
     * Parent application context
     */
    protected AppContext context;
    
    /**
     * Data table of the context
     */
    protected DataTable2 table2;

    /**
     * Total records count in table
     */
    protected long total = 0;

    /**
     * Position in shot mode
     */
    protected int shotPos = -1;
    
    /**
     * Position in sequential mode
     */
    protected long sequentialPos;

    /**
     * Apply range filter after each read
     */
    protected boolean showGraph = false;

    /**
     * Min range value
     */
    protected double minRange = 0;

    /**
     * Max range value
     */
    protected double maxRange = 100000;
    
    /**
     * Options panel
     */
    protected GridPanel panel = null;
    
    /**
     * Work mode
     */
    protected JComboBox<String> choice;
    
    /**
     * Status label
     */
    protected JLabel statusLabel;
    
    /**
     * Cursor value in single mode
     */
    protected int minCopy;
    
    /**
     * Read option checkbox
     */
    protected JCheckBox keepBox;

    /**
     * Control flag checked inside loops
     */
    public static int breakFlag;

    /**
     * Encoded string table
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes an entry of the string table
     */
    private static String decode(String s) {
        // Each character is XORed with one of five fixed keys, chosen by its position modulo 5, so
        // applying decode twice gives back the input; the result is interned so that equal entries
        // share one String instance.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    
    /**
     * Initialization
     */
    public ModeTask() {
        super();
        try {
            // The string table is built during class initialization, so it is filled before any
            // constructor reads from it.
            configKey = STRINGS[10];
            fixationKey = STRINGS[11];
            markerKey = STRINGS[12];
            showStatus = false;
            drawBack = true;
            initPick = true;
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }
            
    /**
     * Task title
     */
    @Override
    public String getTitle() {
        return STRINGS[5];
    }

    /**
     * Set range filter applied after each read
     */
    public void setRange(boolean use_graph, double begin_, double end_) {
        // The values are stored as given; processNext applies them only while use_graph is true.
        showGraph = use_graph;
        maxRange = end_;
        minRange = begin_;
    }

    /**
     * Store selected mode
     */
    public void saveMode(Mode2 md) {
        try {
            // The enum constant's name is stored, which is the form that prepare and
            // getOptionsPanel read back with Mode2.valueOf.
            Prefs2.putString(STRINGS[2], md.name());
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }
    
    /**
     * Compute data range for single mode
     * @return valid range found
     */
    protected boolean computeRangeSingle() {
        // breakFlag is sampled once before the scan; when it is nonzero, the loop stops after the
        // first row.
        int h=breakFlag;
        try {
            // The sentinels are reset on every call, so with zero rows min stays MAX_VALUE and max
            // stays MIN_VALUE, and the check below returns false.
            minValue = Integer.MAX_VALUE;
            maxValue = Integer.MIN_VALUE;
            DataTable2 table = context.getSource().getDataTable();
            int x1 = table.getColumnIndex(STRINGS[0]);
            for (long i=0; i<table.getRowCount(); i++) {
                int v1 = table.getInt(i, x1);
                maxValue = Math.max(maxValue, v1);
                minValue = Math.min(minValue, v1);
                if(h!=0)break;
            }
            try {
                // minCopy is the bin cursor that processNext advances one step per call, up to
                // maxValue.
                minCopy = minValue;
                return minValue <= maxValue;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            return false;
        }
    }
    
    /**
     * Compute data range for paired mode
     * @return valid range found
     */
    protected boolean computeRangePair() {
        int h=breakFlag;
        try {
            // Both column ranges are recomputed from sentinels on every call, in the same way as
            // the single-column scan.
            minFirst = Integer.MAX_VALUE;
            maxFirst = Integer.MIN_VALUE;
            minSecond = Integer.MAX_VALUE;
            maxSecond = Integer.MIN_VALUE;
            DataTable2 table = context.getSource().getDataTable();
            int x1 = table.getColumnIndex(STRINGS[18]);
            int x2 = table.getColumnIndex(STRINGS[17]);
            for (long i=0; i<table.getRowCount(); i++) {
                int v1 = table.getInt(i, x1);
                int v2 = table.getInt(i, x2);
                maxFirst = Math.max(maxFirst, v1);
                minFirst = Math.min(minFirst, v1);
                maxSecond = Math.max(maxSecond, v2);
                minSecond = Math.min(minSecond, v2);
                if(h!=0)break;
            }
            try {
                // The cursors start at the low corner, and only the first range is checked because
                // both columns are scanned over the same rows.
                firstCursor = minFirst;
                secondCursor = minSecond;
                return minFirst <= maxFirst;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            return false;
        }
    } 

    /**
     * Prepare reading in the selected mode
     */
    @Override
    public boolean prepare() {
        try {
            // The context is fetched again on each prepare; with no data, the method returns false
            // and the cursors are left untouched.
            context = AppContext.getInstance();
            if (!context.hasData()) {
                return false;
            }
            table2 = context.getSource().getDataTable();
            // total and processed feed getProgress and the status text, and processed restarts at
            // zero for every run.
            total = table2.getRowCount();
            processed = 0;
            // Sequential is used when nothing is stored, and an unknown stored name also falls
            // back to Sequential below.
            String s1 = Prefs2.getString(STRINGS[2], Mode2.Sequential.name());
            try {
                mode = Mode2.valueOf(s1);
            } catch (Exception ex) {
                mode = Mode2.Sequential;
                ex.printStackTrace();
            }
            try {
                // In Bin mode the result is whether the range scan found any values, using the
                // paired scan when the context is paired.
                if (mode == Mode2.Bin) {
                    try {
                        if (context.isPaired()) {
                            return computeRangePair();
                        }
                    } catch (Exception ex) {
                        throw ex;
                    }    
                    return computeRangeSingle();
                }
            } catch (Exception ex) {
                throw ex;
            }
            // For Shot and Sequential the result says whether at least one item exists; for
            // example, zero shots or zero rows give false.
            if (mode == Mode2.Shot) {
                try {
                    shotPos = 0;
                    return shotPos < context.getShots().getShotCount();
                } catch (Exception ex) {
                    throw ex;
                }
            }
            if (mode == Mode2.Sequential) {
                try {
                    sequentialPos = 0;
                    return sequentialPos < total;
                } catch (Exception ex) {
                    throw ex;
                }
            }
            // Receiver is offered in the options panel, but no branch here handles it, so it
            // reaches this line.
            return false;      
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            return false;
        }
    }

    /**
     * Process next data item
     */
    @Override
    public boolean processNext() {
        // When breakFlag is zero, each mode branch breaks out of the loaded block to the success
        // path; otherwise control falls past the block and the call returns false after loading.
        int h=breakFlag;
        try {
            boolean useAll = Prefs2.getBoolean(STRINGS[1], false);
            loaded: {
                try {
                    context.setReadOption(useAll);
                    // The same data set is reset and reused for every batch, so getTable only
                    // exposes the latest batch.
                    table.reset(false);
                    if (mode == Mode2.Shot) {
                        if (shotPos >= context.getShots().getShotCount()) {
                            return false;
                        }
                        int index = context.getShots().findColumn(STRINGS[9]);
                        // The shot id is read from the shots table at row shotPos, in a column
                        // found by name.
                        int id = context.getShots().getCell(shotPos, index);
                        context.loadShot(table, id, true);
                        shotPos++;
                        if(h==0)break loaded;
                    }
                    if (mode == Mode2.Sequential) {
                        if (sequentialPos >= total) {
                            return false;
                        }
                        // Up to 1000 rows are loaded from sequentialPos. For example, with total
                        // 2500, batches start at 0, 1000 and 2000, and the fourth call returns
                        // false because 3000 >= 2500.
                        context.loadRange(table, sequentialPos, 1000, true);
                        sequentialPos += 1000;
                        if(h==0)break loaded;
                    }
                    if (mode == Mode2.Bin) {
                        binLoaded: {
                            try {
                                if (context.isPaired()) {
                                    // The sweep is row-major: when firstCursor passes maxFirst, it
                                    // wraps to minFirst and secondCursor advances. For ranges 1..2
                                    // and 5..6, successive calls load (1,5), (2,5), (1,6) and
                                    // (2,6), and the fifth call returns false.
                                    if (firstCursor > maxFirst) {
                                        firstCursor = minFirst;
                                        secondCursor++;
                                    }
                                    if (secondCursor > maxSecond) {
                                        return false;
                                    }
                                    context.loadBinPair(table, firstCursor, secondCursor, 0, true);
                                    firstCursor++;
                                    if(h==0)break binLoaded;
                                }
                                // Single-column bins run from minValue up to maxValue inclusive,
                                // one bin per call.
                                if (minCopy > maxValue) {
                                    return false;
                                }
                                context.loadBin(table, minCopy, 0, true);
                                minCopy++;
                            } catch (Exception ex) {
                                throw ex;
                            }
                        }
                        // Both bin variants leave binLoaded and reach this column mapping before
                        // the success path.
                        table.mapColumns(0, STRINGS[8], STRINGS[6]);
                        if(h==0)break loaded;
                    }
                } catch (Exception ex) {
                    throw ex;
                }    
                // This is reached only when no branch broke out of loaded, for example when
                // breakFlag is nonzero or the mode is Receiver.
                context.setReadOption(false);
                return false;
            }
            context.setReadOption(false);
            // The batch's row count is added before filtering, so processed includes rows the
            // range filter removes.
            processed += (long)table.size();
            statusText = String.format(STRINGS[7], processed, total);
            if (showGraph) {
                table.filterRange(STRINGS[8], STRINGS[6], minRange, maxRange);
            }
            return true;
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            return false;
        }
    }

    /**
     * Return total records count
     */
    public long getTotal() {
        return total;
    }
    
    /**
     * Return processed records count
     */
    public long getProcessed() {
        return processed;
    }

    /**
     * Return processing progress in percents
     */
    @Override
    public double getProgress() {
        if (total > 0) {
            // The guard avoids division by zero; for example, 250 processed of 1000 gives 25.0.
            return 100.0*processed / total;
        }
        return 0;
    }
    
    /**
     * Returns current data set
     */
    @Override
    public DataSet getTable() {
        return table;
    }

    /**
     * Update current mode after choice
     */
    @Override
    public void updateMode() {
        try {
            // The combo box, label and checkbox exist only after getOptionsPanel has built them,
            // so earlier calls do nothing.
            if (panel == null) {
                return;
            }
            String s = (String)choice.getSelectedItem();
            try {
                Prefs2.putString(STRINGS[2], s);
                Prefs2.putBoolean(STRINGS[1], keepBox.isSelected());
                // valueOf works here because the combo items are the enum names; the label is
                // cleared and then set to red warning text for Receiver or Bin.
                mode = Mode2.valueOf(s);
                statusLabel.setText(" ");
                if (mode == Mode2.Receiver) {
                    statusLabel.setText(STRINGS[15]);
                    statusLabel.setForeground(Color.red);
                }
            } catch (Exception ex) {
                throw ex;
            }
            try {
                if (mode == Mode2.Bin) {
                    statusLabel.setText(STRINGS[16]);
                    statusLabel.setForeground(Color.red);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }
    
    /**
     * Returns true for task with options panel
     */
    @Override
    public boolean isConfigurable() {
        return true;
    }
    
    /**
     * Returns current options panel
     */
    @Override
    public JComponent getOptionsPanel() throws Exception {
        try {
            if (panel == null) {
                // The panel is built once and cached, so later calls return the same component.
                panel = GridPanel.create(3, null);
                GridPanel p = panel.addSection(3, STRINGS[3], 0);
                choice = new JComboBox<>();
                // setSelectedIndex(md.ordinal()) below assumes that Mode2 declares these constants
                // in this same order.
                choice.addItem(Mode2.Sequential.name());
                choice.addItem(Mode2.Shot.name());
                choice.addItem(Mode2.Receiver.name());
                choice.addItem(Mode2.Bin.name());
                p.addField(choice, 0);
                String s1 = Prefs2.getString(STRINGS[2], Mode2.Sequential.name());
                try {
                    Mode2 md = Mode2.valueOf(s1); 
                    choice.setSelectedIndex(md.ordinal());
                } catch (Exception ex) {
                    choice.setSelectedIndex(0);
                }
                // The listener is attached after the initial selection so that setting it does not
                // fire updateMode; updateMode is called explicitly at the end instead.
                choice.addItemListener(this);
                statusLabel = new JLabel("");
                p.addField(statusLabel, 10);
                keepBox = new JCheckBox(STRINGS[4]);
                boolean useAll = Prefs2.getBoolean(STRINGS[1], false);
                keepBox.setSelected(useAll);
                panel.addField(keepBox, 0);
                panel.addSpace(10);
                updateMode();
            }
            return panel;
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            // The error is reported and then rethrown, so the caller also sees that building the
            // panel failed.
            throw ex;
        }
    }
    
    /**
     * Called when item state is changed
     */
    @Override
    public void itemStateChanged(ItemEvent ev) {
        try {
            updateMode();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * Save created dataset as output
     */
    protected void setOutput(DataSet dt) throws Exception {
        try {
            output = dt;
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            // On failure the task is marked invalid and the message is kept for display.
            valid = false;
            errorMessage = ex.getMessage();
        }
    }

    /**
     * Returns output channels count
     */
    public int getStateCount() {
        return 1;
    }

    /**
     * Returns true if specified output has results
     */
    public boolean hasOutput(int index) throws Exception {
        try {
            // Only index 0 exists, matching the single channel that getStateCount reports.
            if (index != 0) {
                return false;
            }
            try {
                return output != null;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns label for specified output channel
     */
    public String getLabel(int index) throws Exception {
        try {
            if (index == 0) {
                // Index 0 has its own label, and any other index gets a shared fallback label.
                return STRINGS[13];
            }
        } catch (Exception ex) {
            throw ex;
        }
        return STRINGS[14];
    }

    /**
     * Returns output data set for specified channel
     */
    @Override
    public DataSet getOutput(int index) throws Exception {
        try {
            if (index == 0) {
                return output;
            }
            return null;
        } catch (Exception ex) {
            throw ex;
        }
    }
    
}
