/*
 * A Swing page that loads the data files listed in the host context, reads their trace headers in
 * batches, gathers two sets of trace statistics, and shows them as tables, summaries, a location
 * map and a per-file detail view. Pressing the load button runs loadData, which first loads every
 * file's header through Track.load and adds up the trace counts. It then passes each file to
 * processFile, which decodes batches of 2000 traces into a DataSet and feeds both TraceStats
 * objects. Last, it builds the table models and calls updateChart. The two series, the two stats,
 * the progress counters and maxCount are fields that loadData sets before processFile reads them.
 * Each settings change runs checkReady through onValueChanged.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Page for loading data files, builds various QC summaries along the way
 */
public class FileLoadPanel extends GridPanel implements Configurable, ActionListener, ValueListener, ItemListener {

    /**
     * Holds 28 strings built by the static block below; the rest of the class uses them only by
     * index, for tab titles, messages, column names and format strings.
     */
    private static final String[] labels;

    static {
        // Every slot of items is written once, in order from 0 to 27; target always refers to
        // items.
        String[] items = new String[28];
        String[] target = items;
        int index = 0;
        String part = "";
        // key is the state of the outer loop: -1 reaches the default case, which stores slot 0 and
        // moves to key 0; each case k then stores slot k+1 and moves to key k+1.
        int key = -1;

        l1:
        while (true) {
            // The state is saved before decoding, so the switch below picks the branch that
            // belongs to the string just decoded.
            int marker = key;
            char[] chars = part.toCharArray();
            int length = chars.length;
            // mask is the index of the next character to decode, and mask % 5 also chooses its XOR
            // value.
            int mask = 0;
            int limit = length;
            char[] source = chars;
            int phase;
            // Phase 0 decodes one character and phase 1 tests whether the whole array is done; the
            // loop switches between them until the test passes.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    // decode one character per pass
                    char[] out = source;
                    int position = mask;
                    while (true) {
                        // Each character is XORed in place with one of five constants chosen by
                        // its position: position 7 gives 7 % 5 = 2 and so uses the case 2 value.
                        char item = out[position];
                        int flag;
                        switch (mask % 5) {
                            case 0:
                                flag = 92;
                                break;
                            case 1:
                                flag = 97;
                                break;
                            case 2:
                                flag = 23;
                                break;
                            case 3:
                                flag = 98;
                                break;
                            default:
                                flag = 88;
                                break;
                        }
                        out[position] = (char) (item ^ flag);
                        mask++;
                        // limit is the array length and is non-zero whenever this branch runs, so
                        // each visit decodes exactly one character and then returns to the phase 1
                        // test.
                        if (limit != 0) {
                            break;
                        }
                        out = source;
                        position = limit;
                    }
                    phase = 1;
                    continue;
                }
                // When mask reaches the length, every character has been XORed, so the array
                // becomes an interned String.
                if (limit <= mask) {
                    String decoded = new String(source).intern();
                    switch (marker) {
                        case 0:
                            target[index] = decoded;
                            target = items;
                            index = 2;
                            part = "";
                            key = 1;
                            continue l1;
                        case 1:
                            target[index] = decoded;
                            target = items;
                            index = 3;
                            part = "";
                            key = 2;
                            continue l1;
                        case 2:
                            target[index] = decoded;
                            target = items;
                            index = 4;
                            part = "";
                            key = 3;
                            continue l1;
                        case 3:
                            target[index] = decoded;
                            target = items;
                            index = 5;
                            part = "";
                            key = 4;
                            continue l1;
                        case 4:
                            target[index] = decoded;
                            target = items;
                            index = 6;
                            part = "";
                            key = 5;
                            continue l1;
                        case 5:
                            target[index] = decoded;
                            target = items;
                            index = 7;
                            part = "";
                            key = 6;
                            continue l1;
                        case 6:
                            target[index] = decoded;
                            target = items;
                            index = 8;
                            part = "";
                            key = 7;
                            continue l1;
                        case 7:
                            target[index] = decoded;
                            target = items;
                            index = 9;
                            part = "";
                            key = 8;
                            continue l1;
                        case 8:
                            target[index] = decoded;
                            target = items;
                            index = 10;
                            part = "";
                            key = 9;
                            continue l1;
                        case 9:
                            target[index] = decoded;
                            target = items;
                            index = 11;
                            part = "";
                            key = 10;
                            continue l1;
                        case 10:
                            target[index] = decoded;
                            target = items;
                            index = 12;
                            part = "";
                            key = 11;
                            continue l1;
                        case 11:
                            target[index] = decoded;
                            target = items;
                            index = 13;
                            part = "";
                            key = 12;
                            continue l1;
                        case 12:
                            target[index] = decoded;
                            target = items;
                            index = 14;
                            part = "";
                            key = 13;
                            continue l1;
                        case 13:
                            target[index] = decoded;
                            target = items;
                            index = 15;
                            part = "";
                            key = 14;
                            continue l1;
                        case 14:
                            target[index] = decoded;
                            target = items;
                            index = 16;
                            part = "";
                            key = 15;
                            continue l1;
                        case 15:
                            target[index] = decoded;
                            target = items;
                            index = 17;
                            part = "";
                            key = 16;
                            continue l1;
                        case 16:
                            target[index] = decoded;
                            target = items;
                            index = 18;
                            part = "";
                            key = 17;
                            continue l1;
                        case 17:
                            target[index] = decoded;
                            target = items;
                            index = 19;
                            part = "";
                            key = 18;
                            continue l1;
                        case 18:
                            target[index] = decoded;
                            target = items;
                            index = 20;
                            part = "";
                            key = 19;
                            continue l1;
                        case 19:
                            target[index] = decoded;
                            target = items;
                            index = 21;
                            part = "";
                            key = 20;
                            continue l1;
                        case 20:
                            target[index] = decoded;
                            target = items;
                            index = 22;
                            part = "";
                            key = 21;
                            continue l1;
                        case 21:
                            target[index] = decoded;
                            target = items;
                            index = 23;
                            part = "";
                            key = 22;
                            continue l1;
                        case 22:
                            target[index] = decoded;
                            target = items;
                            index = 24;
                            part = "";
                            key = 23;
                            continue l1;
                        case 23:
                            target[index] = decoded;
                            target = items;
                            index = 25;
                            part = "";
                            key = 24;
                            continue l1;
                        case 24:
                            target[index] = decoded;
                            target = items;
                            index = 26;
                            part = "";
                            key = 25;
                            continue l1;
                        case 25:
                            target[index] = decoded;
                            target = items;
                            index = 27;
                            part = "";
                            key = 26;
                            continue l1;
                        case 26:
                            target[index] = decoded;
                            // The field is set only after slot 27 is written, so the complete
                            // array is in place before any instance field initializer reads it.
                            labels = items;
                            break l1;
                        default:
                            target[index] = decoded;
                            target = items;
                            index = 1;
                            part = "";
                            key = 0;
                            continue l1;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Supplies the shared settings and the list of file paths that this page loads.
     */
    protected DocumentHost context;  // our UI context
    protected TrackPanel dataPanel;  // display panel
    /**
     * Empty track handed to the data display panel in the constructor.
     */
    protected Track dataSet = new Track();  // data set
    protected ChangeNotifier state = new ChangeNotifier();  // our state
    protected JLabel statusLabel = new JLabel(" ", JLabel.CENTER);  // displays page completion status
    protected JLabel messageLabel = new JLabel(" ");  // displays status messages
    protected JButton loadButton;  // button for loading files
    protected JProgressBar progressBar = new JProgressBar();  // loading progress bar
    protected JLabel resultLabel = new JLabel("", JLabel.CENTER);  // results label
    /**
     * This initializer and the next few read labels when an instance is built; the static block
     * has finished by then.
     */
    protected JRadioButton noLimitRadio = new JRadioButton(labels[27]);  // load all option
    protected JRadioButton limitRadio = new JRadioButton(labels[24]);  // limit traces option
    protected ButtonGroup radioGroup = new ButtonGroup();  // load options
    protected JTextField limitField = new JTextField(labels[23]);  // trace limit field
    protected JTable firstTable = new JTable();  // first trace table
    protected JTable secondTable = new JTable(); // second trace table
    protected DataTable firstSeries;  // first trace table data
    protected TraceStats firstStats;  // statistics over the first trace table
    protected DataTable secondSeries;  // second trace table data
    protected TraceStats secondStats;  // statistics over the second trace table
    /**
     * Adds up the traces decoded across all files in one load, for the progress bar.
     */
    protected long processedCount = 0L;  // number of traces already processed
    /**
     * Sum of the header trace counts of every file in one load; it is the denominator of the
     * progress fraction.
     */
    protected long totalCount = 0L;  // total traces to process
    protected JTable firstSummaryTable = new JTable();  // statistical summary for first table
    protected JTable secondSummaryTable = new JTable();  // statistical summary for second table
    protected ChartPanel2 chartPanel;  // map of trace locations
    protected TrackDetailPanel detailPanel;  // selected file detail panel
    protected JButton selectButton;  // selects files for loading
    protected JComboBox<String> fileCombo = new JComboBox<String>();  // selects file for detail panel
    /**
     * Per-file cap on traces processed; loadData resets it at the start of each run.
     */
    protected int maxCount = 1000000000;  // maximum number of traces to process per file

    public FileLoadPanel(DocumentHost context) {

        super(Orientation.Vertical, 3, null);

        try {

            // initialize data panel
            this.context = context;
            // Makes the settings read-only on this page. Registering as a listener makes every
            // settings change call onValueChanged, which re-runs checkReady.
            this.context.settings.editable = false;
            this.context.settings.getNotifier().addListener(this);
            dataPanel = new TrackPanel(this.dataSet, this.context.settings, true);

            // build tabbed display
            JTabbedPane ltpTabs = new JTabbedPane();

            // add panel with data file display
            ltpTabs.addTab(labels[26], dataPanel);

            // add panel with load settings
            ltpTabs.addTab(labels[21], createSettingsTab());

            // add panel with file info
            GridPanel lvpFile = GridPanel.create(0, null);

            GridPanel lvpT1 = lvpFile.addPanel(3, null, 0);
            // This button is compared by identity in actionPerformed to refresh the file combo.
            selectButton = lvpT1.addButton(labels[25], this, 0);
            lvpT1.addComponent(fileCombo, 10);
            // The listener is attached while the combo is still empty, so no file is loaded during
            // construction.
            fileCombo.addItemListener(this);

            // Starts with an empty Track until a file is picked in the combo.
            detailPanel = new TrackDetailPanel(new Track(), this.context.settings);
            lvpFile.addComponent(detailPanel, 10);

            ltpTabs.addTab(labels[22], lvpFile);

            // add tabbed panel
            addComponent(ltpTabs, 10);

            // add status label for pass/fail
            addPanel(0, null, 0).addComponent(statusLabel, 10);
            Component2.applyStyle(statusLabel, 3);
            statusLabel.setForeground(Color.red);
            // Initial status text, shown until checkReady first runs.
            statusLabel.setText(labels[20]);

        } catch (Exception ex) {
            // Any failure is logged and construction still returns, with only the parts built
            // before the failure in place.
            ErrorLog.log(ex);
        }
    }

    /**
     * Returns component containing load settings UI
     *
     * @return panel
     */
    protected JComponent createSettingsTab() {
        try {

            // add panel with file and report tabs
            GridPanel lvpResults = GridPanel.create(0, null);

            // add file loader options and start button
            GridPanel lvpButton = lvpResults.addPanel(3, null, 0);
            radioGroup.add(noLimitRadio);
            radioGroup.add(limitRadio);
            lvpButton.addComponent(noLimitRadio, 0);
            lvpButton.addComponent(limitRadio, 0);
            lvpButton.addComponent(limitField, 2);
            // The limit option starts selected, so loads are capped by limitField unless the user
            // picks the load-all option.
            limitRadio.setSelected(true);
            // loadButton is assigned only here, so actionPerformed can match it only if this
            // method ran from the constructor.
            loadButton = lvpButton.addButton(labels[1], this, 0);

            // add progress bar and result label
            lvpButton.addComponent(progressBar, 4);
            lvpButton.addComponent(resultLabel, 12);
            // A range of 0 to 1000 lets processFile set the value in tenths of a percent.
            progressBar.setMaximum(1000);
            progressBar.setMinimum(0);

            // create tabs
            JTabbedPane ltpTabs = new JTabbedPane();

            // add first trace table
            ltpTabs.addTab(labels[0], new JScrollPane(firstTable));
            firstTable.setGridColor(Color.black);
            firstTable.setShowGrid(true);

            // add second trace table
            ltpTabs.addTab(labels[3], new JScrollPane(secondTable));
            secondTable.setGridColor(Color.black);
            secondTable.setShowGrid(true);

            // add statistics for first table
            ltpTabs.addTab(labels[2], new JScrollPane(firstSummaryTable));
            firstSummaryTable.setGridColor(Color.black);
            firstSummaryTable.setShowGrid(true);

            // add statistics for second table
            ltpTabs.addTab(labels[4], new JScrollPane(secondSummaryTable));
            secondSummaryTable.setGridColor(Color.black);
            secondSummaryTable.setShowGrid(true);

            // add map of trace locations
            chartPanel = new ChartPanel2(false);
            chartPanel.setOptions(true, true);
            ltpTabs.addTab(labels[5], chartPanel);

            // add tabs
            lvpResults.addComponent(ltpTabs, 10);

            return lvpResults;

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
        // On failure the caller receives null and adds it as the settings tab.
        return null;
    }

    /**
     * Event handler
     *
     * @param e item state changed event
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        try {

            // display selected file info
            if (e.getSource() != fileCombo) return;
            // removeAllItems fires events while the combo is empty; this check stops them from
            // loading anything.
            if (fileCombo.getItemCount() < 1) return;
            String lsFilePath = (String) fileCombo.getSelectedItem();
            Track dataSet = new Track();
            // Each selection loads a new Track from its path, separate from the tracks loadData
            // builds.
            dataSet.load(lsFilePath);
            detailPanel.setTrack(dataSet);

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * Refreshes file list
     */
    protected void populateFileList() {
        try {

            // refresh file list
            fileCombo.removeAllItems();
            // With no files, the detail panel is reset to an empty Track and the combo stays
            // empty.
            if (context.files.size() < 1) {
                detailPanel.setTrack(new Track());
                return;
            }
            for (String lsFileName : context.files) {
                fileCombo.addItem(lsFileName);
                // If DocumentHost.loopGuard is non-zero, the list stops after the current path.
                if (DocumentHost.loopGuard != 0) break;
            }
            // Adding the first item to an empty combo already selects it and fires
            // itemStateChanged; this call keeps index 0 as the selection.
            fileCombo.setSelectedIndex(0);

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * Event handler
     *
     * @param event action performed event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {

            // load files
            if (event.getSource() == selectButton) {
                populateFileList();
            } else if (event.getSource() == loadButton) {
                loadData();
            }

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * Loads files and builds results
     */
    protected void loadData() {
        try {

            // clear result tables
            firstTable.setModel(new DefaultTableModel());
            secondTable.setModel(new DefaultTableModel());
            firstSummaryTable.setModel(new DefaultTableModel());
            secondSummaryTable.setModel(new DefaultTableModel());
            progressBar.setValue(0);

            // initialize summary tables
            firstSeries = new MemTable();
            firstSeries.setName(labels[14]);
            firstStats = new TraceStats(firstSeries);
            secondSeries = new MemTable();
            secondSeries.setName(labels[13]);
            secondStats = new TraceStats(secondSeries);

            // iterate over file list, then data header info to determine totals
            ArrayList<Track> lcList = new ArrayList<Track>();
            // Both progress counters restart at zero for each load.
            totalCount = 0;
            processedCount = 0;
            resultLabel.setForeground(Color.red);
            for (String lsFilePath : context.files) {
                // load header
                Track dataSet = new Track();
                try {
                    dataSet.load(lsFilePath);
                    // One invalid header ends the whole load at that file, with the path and
                    // labels[16] shown in red; files before it are not processed.
                    if (!dataSet.isValid()) {
                        resultLabel.setText(lsFilePath + labels[16]);
                        return;
                    }
                    lcList.add(dataSet);
                    // totalCount adds each file's full trace count, ignoring maxCount. If a cap
                    // stops processing early, the bar stops short of full.
                    totalCount += dataSet.getTraceCount();
                    if (DocumentHost.loopGuard != 0) {
                        resultLabel.setText(lsFilePath + labels[16]);
                        return;
                    }
                } catch (Exception ex) {
                    // Rethrown to the outer catch, which logs it and skips the rest of the load.
                    throw ex;
                }

                if (DocumentHost.loopGuard != 0) break;
            }

            // determine maximum trace count to process
            try {
                maxCount = 1000000000;
                // The field's value replaces the default only when the limit option is selected;
                // the other three arguments go to NumberParser unchanged.
                if (limitRadio.isSelected()) maxCount = NumberParser.parse(limitField, 100000, 1000, 1000000000);
            } catch (Exception ex) {
                throw ex;
            }

            // process files and update results as we go, stop after we exhaust the sample
            long llCount = 0;
            for (Track dataSet : lcList) {
                // The combined count is checked before each file. Once it reaches 100000,
                // processFile is skipped for every remaining file.
                llCount = secondStats.getCount() + firstStats.getCount();
                try {
                    if (llCount < 100000) processFile(dataSet);
                } catch (Exception ex) {
                    throw ex;
                }
                if (DocumentHost.loopGuard == 0) {
                    continue;
                }
                break;
            }
            // The bar is reset once all files are processed.
            progressBar.setValue(0);

            // set overall data source header info
            llCount = secondStats.getCount() + firstStats.getCount();
            try {
                if (llCount >= 1) {
                    resultLabel.setForeground(Color.blue);
                    // Shows the row counts of both series and the total trace count from the
                    // headers; totalCount is cast to int for the format.
                    resultLabel.setText(String.format(labels[12], firstSeries.getRowCount(), secondSeries.getRowCount(), (int) totalCount));
                }
                // This check runs after the success text, so an empty result or a non-zero
                // loopGuard replaces it with labels[15] in red.
                if (llCount < 1 || DocumentHost.loopGuard != 0) {
                    resultLabel.setForeground(Color.red);
                    resultLabel.setText(labels[15]);
                }
            } catch (Exception ex) {
                throw ex;
            }

            // display results
            firstTable.setModel(new RowTableModel(firstSeries));
            secondTable.setModel(new RowTableModel(secondSeries));
            firstSummaryTable.setModel(new RowTableModel(firstStats.getSummary()));
            secondSummaryTable.setModel(new RowTableModel(secondStats.getSummary()));
            updateChart();

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * Updates chart
     */
    protected void updateChart() {
        try {

            // clear chart
            chartPanel.getChart().clear();
            chartPanel.setTitle(labels[10]);

            // add map layer for second table
            MapLayer lvpLayer = new MapLayer();
            // Both layers get the same name and the same X and Y columns; only the marker differs,
            // Plus for the second series and X for the first.
            lvpLayer.setData(secondSeries);
            lvpLayer.setName(labels[10]);
            lvpLayer.showMarkers = true;
            lvpLayer.markerSize = 3;
            lvpLayer.markerType = MarkerType.Plus;
            lvpLayer.setXColumn(labels[11]);
            lvpLayer.setYColumn(labels[9]);
            chartPanel.getChart().addLayer(lvpLayer, -9999);

            // add map layer for first table
            lvpLayer = new MapLayer();
            lvpLayer.setData(firstSeries);
            lvpLayer.setName(labels[10]);
            lvpLayer.showMarkers = true;
            lvpLayer.markerSize = 3;
            lvpLayer.markerType = MarkerType.X;
            lvpLayer.setXColumn(labels[11]);
            lvpLayer.setYColumn(labels[9]);
            chartPanel.getChart().addLayer(lvpLayer, -9999);

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
        // A separate try makes the basemap and refresh run even if adding a layer failed.
        try {
            // add basemap and redraw
            chartPanel.getChart().getBasemap().setType(BasemapType.Basemap);
            chartPanel.getChart().refresh();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * Processes a specified file
     *
     * @param dataSet data file
     */
    protected void processFile(Track dataSet) {
        try {

            // declare data portion dataset, buffer, and file reader
            DataSet dataGrid = new DataSet();
            // The grid's headers are set up from the settings before any trace is decoded into
            // them.
            context.settings.configure(dataGrid.getHeaders());

            // batch position and size
            int llBatchStart = 0;
            int liBatchSize = 2000;
            int liRead;
            int liTotalRead = 0;

            // allocate data buffer with initial capacity
            int liTraceSize = dataSet.getTraceSize();
            // One buffer holds a full batch of 2000 traces, and every batch reuses it.
            ByteBuffer lcBuffer = Buffers.allocate(0, liTraceSize * liBatchSize);
            // Uses the file format's byte order, so decode reads multi-byte header values in that
            // order.
            lcBuffer.order(dataSet.getFormat().byteOrder);
            RandomAccessFile lcFile = new RandomAccessFile(dataSet.getPath(), "r");

            // process file data in batches to reduce memory requirements
            long llCount = secondStats.getCount() + firstStats.getCount();
            // The cap applies per file: a file with 5000 traces and maxCount 3000 gives liCount
            // 3000.
            int liCount = Math.min(dataSet.getTraceCount(), maxCount);
            // Also stops between batches once the combined stats count reaches 100000.
            while (llBatchStart < liCount && llCount < 100000) {
                // compute batch size
                int liBatchEnd = Math.min(llBatchStart + liBatchSize - 1, dataSet.getTraceCount() - 1);
                liRead = liBatchEnd - llBatchStart + 1;
                dataGrid.reset(false);

                if (liRead >= 1) {
                    // read buffer, skipping the 3600-byte file header
                    lcFile.seek(3600L + (long) llBatchStart * liTraceSize);
                    liTotalRead = liRead * dataSet.getTraceSize();
                    // Reads straight into the buffer's backing array, from position 0, for the
                    // byte count of this batch.
                    lcFile.read(lcBuffer.array(), 0, liTotalRead);

                    // copy buffer data into grid
                    for (int liTrace = 0; liTrace < liRead; ++liTrace) {
                        Trace lcTrace = dataGrid.addTrace();
                        // Each trace's headers are decoded starting from its own offset in the
                        // buffer.
                        int liPos = liTrace * dataSet.getTraceSize();
                        context.settings.decode(lcBuffer, liPos, lcTrace.getHeaderValues());
                        if (DocumentHost.loopGuard == 0) {
                            continue;
                        }
                        break;
                    }

                    // process current data
                    Bootstrap.compute(dataGrid, labels[7], labels[8], 0, 1, 0);
                    Bootstrap.compute(dataGrid, labels[7], labels[6], 0, 1, 1);
                    // Both stats receive the same batch of decoded traces.
                    firstStats.add(dataGrid);
                    secondStats.add(dataGrid);
                    llCount = secondStats.getCount() + firstStats.getCount();
                }

                // update progress bar
                processedCount += dataGrid.size();
                // Scaled to the bar's range of 0 to 1000: 2000 traces done out of 8000 gives 250,
                // a quarter of the bar.
                double lrPctDone = 1000d * processedCount / totalCount;
                progressBar.setValue((int) lrPctDone);
                // Repaints the bar at once; because this runs from a button event on the Swing
                // event thread, a normal repaint would wait until the load ends.
                progressBar.paintImmediately(0, 0, 1000, 40);

                // Moves ahead a full batch each pass, so batch starts are always multiples of
                // 2000.
                llBatchStart += liBatchSize;
                if (DocumentHost.loopGuard != 0) break;
            }

            // close file
            lcFile.close();
            System.gc();

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public ChangeNotifier getState() {
        return state;
    }

    /**
     * Evaluates UI state and updates status labels as appropriate
     *
     * @return ready switch
     */
    @Override
    public boolean checkReady() {
        try {

            // reset values
            statusLabel.setText("");

            // verify parameter config
            if (!context.settings.isValid()) {

                messageLabel.setForeground(Color.red);
                messageLabel.setText(labels[18]);

                statusLabel.setForeground(Color.red);
                statusLabel.setText(labels[18]);

                return false;
            }

            // Valid settings clear any earlier message.
            messageLabel.setText(" ");

            // verify settings are complete
            if (context.settings.isComplete()) {

                statusLabel.setForeground(Color.blue);
                statusLabel.setText(labels[17]);

                // Ready only when the settings are complete and DocumentHost.loopGuard is zero;
                // otherwise control falls through to the not-ready text.
                if (DocumentHost.loopGuard == 0) {
                    return true;
                }
            }

            // Reached when the settings are valid but not complete, or when loopGuard is non-zero.
            statusLabel.setForeground(Color.red);
            statusLabel.setText(labels[19]);

            return false;

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }

        // A thrown exception counts as not ready.
        return false;
    }

    /**
     * Called by the settings notifier that the constructor registered, so status labels follow
     * each settings change.
     */
    public void onValueChanged(Object sender, Object e) {
        try {

            checkReady();

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void revalidateState() {
        try {

            checkReady();

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public void onOpen() {
    }
}
