/*
 * Provides a panel whose button asks for a run, and a processing step that sweeps a data set
 * through the solver held by AppContext. processSeries stores the incoming series and stops early
 * when sweeping is off, the solver is missing or the solver has no targets. Otherwise it finds the
 * source and destination attribute columns, adds one double column per target, solves every trace
 * and shifts each trace header by the negated result. The outcome is offered back through index 0
 * of isReady, getLabel and getSeries. All labels and column names come from a string table built
 * once by the static initializer.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Interface for setting how the swept series values will be modified
 */

public class SeriesAdjustPanel extends BasePanel implements BatchReader, ActionListener, ValueListener, Described {

    /**
     * Set at the start of processSeries, before any check, so isReady and getSeries report it even
     * when processing stops early; null until then.
     */
    protected DataSet series = null;
    protected float[] values = null;
    protected GridPanel panel;
    protected JButton button;

    protected int noValue = -9999;
    /**
     * Eighteen entries, slots 0 to 17, filled in order by the static initializer before any
     * constructor or method here can run.
     */
    private static final String[] strings;

    // Decodes the string table once at class load
    static {
        // Each pass of the decode loop takes the current encoded text, XORs its characters in
        // place with a key picked by position modulo 5 from five constants, interns the result and
        // stores it in the current slot. next starts at -1, so the first pass takes the default
        // branch and fills slot 0; case k then fills slot k+1 and queues pass k+1, and case 16
        // fills slot 17 and publishes the table.
        String[] table = new String[18];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            // A one-character text starts by decoding; otherwise the length test runs first and
            // switches to decoding while pos is still short of the length.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 117;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 67;
                                break;
                            default:
                                key = 75;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // This exits after every character whenever the text is non-empty, so the
                        // length test runs between characters and hands control back here until
                        // pos reaches the length.
                        if ((remaining = remaining) != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    state = 1;
                    continue;
                }
                if ((remaining = remaining) <= pos) {
                    // Reached once pos has covered every character, so the whole buffer is decoded
                    // before it is interned and stored.
                    String decoded = new String(buffer).intern();
                    int at = remaining;
                    switch (current) {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            target = table;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[slot] = decoded;
                            target = table;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[slot] = decoded;
                            target = table;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[slot] = decoded;
                            target = table;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[slot] = decoded;
                            target = table;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[slot] = decoded;
                            target = table;
                            slot = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[slot] = decoded;
                            target = table;
                            slot = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[slot] = decoded;
                            target = table;
                            slot = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[slot] = decoded;
                            target = table;
                            slot = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[slot] = decoded;
                            target = table;
                            slot = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[slot] = decoded;
                            target = table;
                            slot = 14;
                            encoded = "";
                            next = 13;
                            continue decode;
                        case 13:
                            target[slot] = decoded;
                            target = table;
                            slot = 15;
                            encoded = "";
                            next = 14;
                            continue decode;
                        case 14:
                            target[slot] = decoded;
                            target = table;
                            slot = 16;
                            encoded = "";
                            next = 15;
                            continue decode;
                        case 15:
                            target[slot] = decoded;
                            target = table;
                            slot = 17;
                            encoded = "";
                            next = 16;
                            continue decode;
                        case 16:
                            target[slot] = decoded;
                            // strings is assigned only here, after slot 17 is stored, so the final
                            // field never sees a partly filled table.
                            strings = table;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    // --------------------------------------------------------------------------------
    public SeriesAdjustPanel() {
        // Marks the panel as needing processing, as having a panel and as active, and takes its
        // parameter, image and tooltip names from slots 3 to 5; a failure is logged rather than
        // thrown, so construction still succeeds.
        try {
            needsProcessing = true;
            paramsName = strings[3];
            imageName = strings[4];
            tooltipName = strings[5];
            hasPanel = true;
            active = true;
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }//--end exception
    }

    // --------------------------------------------------------------------------------
    public void handleEvent(EventType type, Object source, Object args) {
    }

    public void onValueChanged(Object source, Object args) {
    }

    // --------------------------------------------------------------------------------
    @Override
    public String getTitle() {
        // The title is slot 8 of the decoded table.
        return strings[8];
    }

    // --------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {

        try {
            // A button click hands this panel and the action name in slot 2 to the inherited
            // runAction; any exception is logged and not rethrown to the event dispatcher.
            runAction(this, strings[2]);

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }//--end exception
    }

    public void handleSelect(Object content) {
    }

    // --------------------------------------------------------------------------------
    @Override
    public void refresh() {
        try {
            if (panel != null) {
                return;
            }

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }//--end exception
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    // --------------------------------------------------------------------------------
    @Override
    public JComponent createPanel() throws Exception {

        try {
            // The component is built only on the first call and reused afterwards, which also
            // keeps the EventBus registration from happening more than once.
            if (panel == null) {

                // Create root sizer
                panel = new GridPanel(Orientation.Vertical, 0, null);

                // Add label
                String strLabel = strings[7];

                JLabel info = new JLabel(strLabel);
                panel.addComponent(info, 0);

                panel.addSpace(15);

                button = panel.addButton(strings[6],
                        this, 0);

                panel.addGlue(10);
                EventBus.getInstance().register(this);
            }//--end null test

            return panel;

        } catch (Exception ex) {
            ErrorLog.log(ex);
            // Failures are logged and then rethrown, unlike in the constructor and the event
            // handlers, so the caller sees why no component came back.
            throw ex;
        }//--end exception
    }

    protected void processSeries(DataSet source) throws Exception {
        // When RuntimeFlags.state is non-zero, both the target loop and the trace loop stop after
        // their first pass, and AppContext.flagCount is increased once.
        int flag = RuntimeFlags.state;

        try {
            series = source;
            // An empty series, or sweeping switched off, returns quietly without touching ready or
            // statusLabel.
            if (series.getTraceCount() < 1) {
                return;
            }

            if (!AppContext.getInstance().isSweepEnabled()) {
                return;
            }

            // Get the current solver
            LayeredSolver attr = AppContext.getInstance().getSolver();
            // A missing solver and a solver without targets each set their own status text, slots
            // 9 and 16, and clear ready before returning.
            if (attr == null) {
                statusLabel = strings[9];
                ready = false;
                return;
            }
            if (attr.getTargetCount() < 1) {
                // No targets to sweep over
                statusLabel = strings[16];
                ready = false;
                return;
            }

            // Get source series attributes
            int vshIndex = series.getColumns().indexOf(strings[15],
                    strings[11]);
            int swIndex = series.getColumns().indexOf(strings[15],
                    strings[12]);
            int porIndex = series.getColumns().indexOf(strings[15],
                    strings[13]);
            // The fourth source column, named in slot 10, is optional; qvIndex keeps -9999 unless
            // contains finds it, and the trace loop reads it only for a non-negative index.
            int qvIndex = -9999;

            if (series.getColumns().contains(strings[15],
                    strings[10])) {
                qvIndex = series.getColumns().indexOf(strings[15],
                        strings[10]);
            }

            // Get destination series attributes
            int vshColumn = series.getColumns().indexOf(strings[14],
                    strings[11]);
            int swColumn = series.getColumns().indexOf(strings[14],
                    strings[12]);
            int porColumn = series.getColumns().indexOf(strings[14],
                    strings[13]);

            // One double column per solver target is appended under the group in slot 17, named by
            // ColumnNames.forIndex, and its returned index is kept in the matching slot of
            // destColumns.
            int[] destColumns = new int[attr.getTargetCount()];
            for (int a = 0; a < attr.getTargetCount(); a++) {
                // Create one output column per target
                destColumns[a] = series.getColumns().addColumn(strings[17], ColumnNames.forIndex(a), ColumnType.Double);

                if (flag != 0) {
                    AppContext.flagCount++;
                    break;
                }
            }//--end for each target

            // The last solve argument is 10 by default and 30 when AppContext asks for high
            // porosity.
            double porosityVsh = 10.0d;
            if (AppContext.getInstance().useHighPorosity()) {
                porosityVsh = 30.0d;
            }

            // Run the solver on every trace of the series
            SolverResult result = attr.createResult();
            for (int c = 0; c < series.getTraceCount(); c++) {

                Trace trace = series.getTrace(c);
                // Each trace supplies its source values and destination targets from its row data
                // at the column indices found above.
                double vsh = trace.getData().getDouble(vshIndex);
                double sw = trace.getData().getDouble(swIndex);
                trace.getData().getDouble(porIndex);
                if (qvIndex >= 0) {
                    trace.getData().getDouble(qvIndex);
                }

                double vshTarget = trace.getData().getDouble(vshColumn);
                double swTarget = trace.getData().getDouble(swColumn);
                trace.getData().getDouble(porColumn);

                attr.solve(result, vsh, sw, vshTarget, swTarget, porosityVsh);
                result.finish();
                // Apply the solved shift to the trace
                trace.getHeader().applyShift(-result.shift);

                if (flag != 0) {
                    break;
                }
            }//--end key for each series

            return;

        } catch (Exception ex) {
            // Any failure is logged, ready is cleared and the exception message becomes the status
            // text, so nothing propagates to the caller.
            ErrorLog.log(ex);
            ready = false;
            statusLabel = ex.getMessage();
        }//--end exception
    }

    public int getKind() {
        return 1;
    }

    public boolean isReady(int index) throws Exception {
        try {
            // Only index 0 exists; it is ready once processSeries has stored a non-null series.
            if (index != 0) {
                return false;
            }
            return this.series != null;
        } catch (Exception ex) {
            throw ex;
        }//--end exception
    }

    public String getLabel(int index) throws Exception {
        try {
            // Index 0 is labelled with slot 1 and every other index with slot 0.
            if (index == 0) {
                return strings[1];
            }
        } catch (Exception ex) {
            throw ex;
        }//--end exception
        return strings[0];
    }

    @Override
    public DataSet getSeries(int index) throws Exception {
        try {
            // Index 0 returns the stored series, which may still be null; any other index returns
            // null.
            if (index == 0) {
                return series;
            }
            return null;

        } catch (Exception ex) {
            throw ex;
        }//--end exception
    }
}
