/*
 * Lets the user pick a table and three of its columns, then fits one of three layer types
 * (spherical, Gaussian or exponential) to the numeric points and shows it on a chart. A button
 * press reaches actionPerformed, which calls one of the run methods. Each run method clears all
 * layers, calls loadData to fill the shared coordinate arrays, builds and computes one layer, and
 * then calls redrawLayers to push it to the chart. The coordinate arrays and the three layer
 * fields are the state these methods share, and loadData must finish before any layer reads the
 * arrays.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Only button presses and selector value changes do any work, because onEvent and itemStateChanged
 * have empty bodies.
 */
public class KrigingTestWidget extends JSplitPane implements ActionListener, ValueListener, Described, ItemListener, DisplayOptions {



    /**
     * Changes to the selected table are routed through onValueChanged and reload the three column
     * selectors.
     */
    protected SelectorCombo tableSelector = new SelectorCombo();
    protected JButton refreshButton;

    protected SelectorCombo xColumnSelector = new SelectorCombo();
    protected SelectorCombo yColumnSelector = new SelectorCombo();
    protected SelectorCombo valueColumnSelector = new SelectorCombo();


    /**
     * runSpherical reads the nugget, range and sill fields through NumberParser, while all three
     * run methods read lagField.
     */
    protected JTextField nuggetField = new JTextField("");
    protected JTextField rangeField = new JTextField(strings[2]);
    protected JTextField sillField = new JTextField(strings[0]);
    protected JTextField lagField = new JTextField(strings[1]);

    protected ChartPanel2 map = new ChartPanel2(true);

    protected JButton sphericalButton;
    protected JButton gaussianButton;
    protected JButton exponentialButton;

    /**
     * Both ranges are reset on every load, widened by each accepted point and then passed to
     * addMargin(10.0).
     */
    protected Item xRange = new Item();
    protected Item yRange = new Item();


    /**
     * The three arrays are parallel and have equal length, so index i holds one accepted row. They
     * stay null when no row qualifies or the load throws, and callers test xCoords for null to
     * detect that.
     */
    protected double[] xCoords = null;
    protected double[] yCoords = null;
    protected double[] zValues = null;


    /**
     * Each run clears all three fields before setting its own, so after a run at most one of them
     * is non-null.
     */
    protected SphericalLayer sphericalLayer = null;
    protected GaussianLayer gaussianLayer = null;
    protected ExponentialLayer exponentialLayer = null;

    @Override
    public String getWidgetName() {
        return strings[21];
    }

    @Override
    public String getIconText() {
        return strings[20];
    }

    @Override
    public String getTooltip() {
        return strings[20];
    }

    @Override
    public boolean isClosable() {
        return true;
    }

    /**
     * The map goes in before the control panel, and the widget registers on the event bus before
     * refreshTables fills the table list and then the columns.
     */
    public KrigingTestWidget() {
        super(JSplitPane.HORIZONTAL_SPLIT);
        try {

            setRightComponent(map);

            JComponent left = buildControlPanel();
            setLeftComponent(left);

            EventBus.getInstance().register(this);

            refreshTables();

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    public JComponent buildControlPanel() {
        try {

            GridPanel panel = new GridPanel(Orientation.Vertical, 0, null);

            GridPanel fileSection = panel.addSection(0, strings[12], 0);
            fileSection.addComponent(tableSelector, 0);
            // Registering before the value setters below means those setters can notify
            // onValueChanged, which ignores any source but tableSelector.
            tableSelector.getNotifier().addListener(this);
            refreshButton = fileSection.addButton(strings[4], this, 0);

            FormLayout form = panel.addForm(0, strings[14], 0);
            int p = 0;
            form.addRow(p++, new JLabel(strings[9]), xColumnSelector);
            form.addRow(p++, new JLabel(strings[6]), yColumnSelector);
            form.addRow(p++, new JLabel(strings[17]), valueColumnSelector);
            form.addRow(p++, new JLabel(strings[15]), lagField);


            xColumnSelector.getNotifier().addListener(this);
            yColumnSelector.getNotifier().addListener(this);
            valueColumnSelector.getNotifier().addListener(this);

            xColumnSelector.setValue("");
            yColumnSelector.setValue("");
            valueColumnSelector.setValue(strings[18]);

            JTabbedPane tabs = new JTabbedPane();

            sphericalButton = new JButton(strings[16]);
            sphericalButton.addActionListener(this);

            FormLayout form2 = new FormLayout(0, null);
            p = 0;

            form2.addRow(p++, new JLabel(strings[3]), nuggetField);
            form2.addRow(p++, new JLabel(strings[11]), rangeField);
            form2.addRow(p++, new JLabel(strings[5]), sillField);
            form2.addRow(p++, new JLabel(" "), sphericalButton);

            tabs.addTab(strings[8], form2);

            GridPanel gaussianPanel = panel.addSection(0, null, 0);
            gaussianButton = gaussianPanel.addButton(strings[13], this, 0);
            gaussianPanel.addSpacing(10);

            tabs.addTab(strings[10], gaussianPanel);

            GridPanel exponentialPanel = panel.addSection(0, null, 0);
            exponentialButton = exponentialPanel.addButton(strings[7], this, 0);
            exponentialPanel.addSpacing(10);

            tabs.addTab(strings[19], exponentialPanel);

            panel.addComponent(tabs, 0);
            panel.addSpacing(10);

            return panel;
        } catch (Exception ex) {
            ErrorLog.log(ex);
            return null;
        }
    }

    protected void refreshTables() {
        try {

            DataProcessor processor = AppContext.getInstance().getDataProcessor();
            ArrayList<String> tables = processor.getTables();
            tableSelector.setItems(tables);

            refreshColumns();

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    protected void refreshColumns() {
        try {

            DataProcessor processor = AppContext.getInstance().getDataProcessor();

            // When there are no tables, the selectors are emptied and no field lookup is made for
            // an unselected table.
            if (processor.getTables().size() < 1) {
                xColumnSelector.setItems(new ArrayList<String>());
                yColumnSelector.setItems(new ArrayList<String>());
                valueColumnSelector.setItems(new ArrayList<String>());
                return;
            }
            // The same field list goes to the x, y and value selectors, so any column can fill any
            // role.
            ArrayList<String> fields = processor.getFields(tableSelector.getValue());

            xColumnSelector.setItems(fields);
            yColumnSelector.setItems(fields);
            valueColumnSelector.setItems(fields);

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }


    protected void redrawLayers() {
        try {

            ChartUpdate update = map.beginUpdate();

            try {
                // Clearing first keeps layers from earlier runs off the chart. Each non-null layer
                // then sets the caption, so the last one added decides it.
                update.clear();

                if (sphericalLayer != null) {
                    map.setCaption(strings[8]);
                    update.addLayer(sphericalLayer, -9999);
                }
            } catch (Exception ex) {
                throw ex;
            }

            try {
                if (gaussianLayer != null) {
                    map.setCaption(strings[22]);
                    update.addLayer(gaussianLayer, -9999);
                }
            } catch (Exception ex) {
                throw ex;
            }

            try {
                if (exponentialLayer != null) {
                    map.setCaption(strings[19]);
                    update.addLayer(exponentialLayer, -9999);
                }
            } catch (Exception ex) {
                throw ex;
            }

            update.getBasemap().setType(BasemapType.Basemap);

            // Nothing reaches the chart until commit runs.
            update.commit();


        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    protected void loadData() {
        try {

            xRange.reset();
            yRange.reset();

            xCoords = null;
            yCoords = null;
            zValues = null;

            AppContext app = AppContext.getInstance();

            String table = tableSelector.getValue();
            String xColumn = xColumnSelector.getValue();
            String yColumn = yColumnSelector.getValue();
            String valueColumn = valueColumnSelector.getValue();

            // The query text comes from a format string with the table name filled in, and the
            // column choice happens afterwards by index lookup.
            String q = String.format(strings[23], table);

            DataTable query = app.getDataProcessor().runQuery(table, q, ColumnNames.DEFAULT);


            ArrayList<Integer> resultRows = new ArrayList<>();

            int xi = query.getColumnIndex(xColumn);
            int yi = query.getColumnIndex(yColumn);
            int vi = query.getColumnIndex(valueColumn);

            int ri = 0;
            while (ri < query.getRowCount()) {

                {
                    String xVal = query.getString(ri, xi);
                    String yVal = query.getString(ri, yi);
                    String vVal = query.getString(ri, vi);

                    // a row is used only when all three cells hold numbers
                    boolean ok = true;

                    // An empty cell rejects the row. So does any cell that Double.parseDouble
                    // cannot read.
                    if (xVal.length() <= 0 || yVal.length() <= 0 || vVal.length() <= 0) {
                        ok = false;
                    }

                    try {
                        Double.parseDouble(xVal);
                        Double.parseDouble(yVal);
                        Double.parseDouble(vVal);
                    } catch (Exception ex) {
                        ok = false;
                    }

                    if (ok) {
                        resultRows.add(ri);
                    }
                }

                ri++;
            }

            // With no qualifying rows the method returns early, and the arrays stay null as set
            // above.
            if (resultRows.size() < 1) {
                return;
            }

            int ti = 0;
            xCoords = new double[resultRows.size()];
            yCoords = new double[resultRows.size()];
            zValues = new double[resultRows.size()];

            // Only the indices that passed the filter are read. For example, if five rows are
            // scanned and rows 1 and 3 fail, resultRows is [0, 2, 4], the arrays have length 3 and
            // ti runs from 0 to 2.
            for (int row : resultRows) {

                 {
                    double x = query.getDouble(row, xi);
                    double y = query.getDouble(row, yi);
                    double z = query.getDouble(row, vi);

                    xCoords[ti] = x;
                    yCoords[ti] = y;
                    zValues[ti] = z;

                    xRange.include(x);
                    yRange.include(y);

                    ti++;
                }
            }

            xRange.addMargin(10.0);
            yRange.addMargin(10.0);

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    protected void runExponential() {
        try {
            // Layers are cleared before loading, so a load that finds nothing leaves the chart's
            // layer fields all null.
            clearLayers();
            loadData();

            if (xCoords == null) {
                return;
            }

            exponentialLayer = new ExponentialLayer();
            exponentialLayer.enabled = true;

            exponentialLayer.setData(xCoords, yCoords, zValues);

            // The lag is read at call time with the same NumberParser arguments that the other two
            // runners use. Only this runner passes a third compute argument, true.
            double maxLag = NumberParser.parseField(lagField, 100.0, 20.0, 2000.0);
            exponentialLayer.compute(2000.0, maxLag, true);

            redrawLayers();

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    protected void runGaussian() {
        try {
            clearLayers();
            loadData();

            if (xCoords == null) {
                return;
            }

            gaussianLayer = new GaussianLayer();

            gaussianLayer.setData(xCoords, yCoords, zValues);

            double maxLag = NumberParser.parseField(lagField, 100.0, 20.0, 2000.0);
            gaussianLayer.compute(2000.0, maxLag);

            redrawLayers();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    protected void runSpherical() {
        try {
            clearLayers();
            loadData();

            // Here the lag is parsed before the null check, but it is only used once points exist.
            double maxLag = NumberParser.parseField(lagField, 100.0, 20.0, 2000.0);

            if (xCoords == null) {
                return;
            }

            sphericalLayer = new SphericalLayer();

            sphericalLayer.setData(xCoords, yCoords, zValues);

            // The nugget, range and sill values each go through NumberParser with their own three
            // numeric arguments and are set on the layer before compute.
            double nugget = NumberParser.parseField(nuggetField, 0.0, 0.0, 100.0);
            double range = NumberParser.parseField(rangeField, 10.0, 1.0, 100.0);
            double sill = NumberParser.parseField(sillField, 100.0, 1.0, 50000.0);

            sphericalLayer.setParameters(nugget, range, sill);
            sphericalLayer.compute(2000.0, maxLag);

            redrawLayers();


        } catch (Exception ex) {
            ErrorLog.log(ex);
        }

    }

    /**
     * Only the layer references are dropped. The chart keeps showing the old layers until
     * redrawLayers clears it.
     */
    protected void clearLayers() {
        sphericalLayer = null;
        gaussianLayer = null;
        exponentialLayer = null;
    }

    public void onEvent(EventType type, Object o, Object o1) {

    }

    /**
     * Only the table selector matters here. Changes to the column selectors are read later by
     * loadData, when a run starts.
     */
    public void onValueChanged(Object source, Object tableName) {
        try {
            if (source == tableSelector) {
                refreshColumns();
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }


    @Override
    public void itemStateChanged(ItemEvent ie) {
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {


            // Sources are compared by identity. The spherical button reaches runSpherical through
            // the final else, and any other source does nothing.
            if (ae.getSource() == refreshButton) {
                refreshTables();
            } else if (ae.getSource() == gaussianButton) {
                runGaussian();
            } else if (ae.getSource() == exponentialButton) {
                runExponential();
            } else if (ae.getSource() != sphericalButton) {
            } else {
                runSpherical();
            }

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }

    }

    /**
     * The static initializer fills this array when the class is initialized, before any instance
     * exists, so the field initializers above can index it.
     */
    private static final String[] strings;

    static {
        // each entry is stored XOR-masked with a repeating five-step key
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] ss = new String[24];
        for (int n = 0; n < ss.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask depends only on the position modulo 5. For example, the character at
                // position 7 has 7 % 5 = 2 and is XORed with 8, and the character at position 10
                // starts the cycle again with 89.
                switch (pos % 5) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Each decoded entry is interned before it is stored, and all 24 slots are filled in
            // index order.
            ss[n] = new String(chars).intern();
        }
        strings = ss;
    }

}
