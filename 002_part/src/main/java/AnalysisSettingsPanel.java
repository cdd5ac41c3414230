/*
 * A split pane whose left side holds a tabbed control panel for choosing x, y and value columns of
 * the data source named by kind, and whose right side shows query results as a marker layer on the
 * map tab of a chart panel. The constructor stores the project and kind, builds the controls and
 * then fills every column selector from the project. The run button reloads the column names, and
 * the export button calls refreshResult, which queries the project, rebuilds the map layer and
 * attaches the click marker. Clicks on that marker come back through onValueChanged, which turns
 * the click into a point index and publishes it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class AnalysisSettingsPanel extends JSplitPane implements ActionListener, ValueListener
{

    /**
     * Set in the constructor to true when kind matches entry 0 or entry 5 of the string table,
     * ignoring case.
     */
    protected boolean inverted = false;

    /**
     * Fixed length of 20, so indices up to 19 read by the builders and refreshResult stay in
     * range; only the first encoded.length slots get decoded text.
     */
    private static final String[] obfStrings;

    /**
     * Class initialization runs before any instance field initializer, so button and check box
     * captions built from obfStrings already see decoded text.
     */
    static
    {
        String[] encoded = new String[]{ "dG*s}rOyD", "j:0bl", "\\PNC^KWv)r]:CIN .Om]]:t_wZA_)nWdO-`RDE!*tEsA_6..jhlrYVh]zqLr>#v^Z;Tg6*t\"VD()", "xm)f{@eC)YJsH)EDw", "_.obwmO3J~.*[V1.", "dT#h|_t", "MSNTZES%m]AeK{Utt", "`PvwwOytzO^uucuy9", "MxjAS7wX^.{sQnL" }
        ;

        obfStrings = new String[20];
        Arrays.fill(obfStrings, "");
        for (int i = 0; i < encoded.length; i++)
        {
            obfStrings[i] = decode(encoded[i]);
        }
    }

    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The mask is picked by position modulo 5, so it repeats every five characters, and
            // applying the same XOR again restores the input.
            switch (i % 5)
            {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public AnalysisSettingsPanel(DataProcessor project, String language, Context3 panel)
    {
        // HORIZONTAL_SPLIT puts leftPanel on the left and resultTable on the right.
        super(HORIZONTAL_SPLIT);
        try
        {
            this.project = project;
            this.config = panel;
            kind = language;
            // kind must not be null; otherwise the exception goes to ErrorHandler and the
            // components below are never added.
            inverted = kind.equalsIgnoreCase(obfStrings[0]) || kind.equalsIgnoreCase(obfStrings[5]);


            this.setRightComponent(resultTable);
            this.setLeftComponent(leftPanel);
            leftPanel.addTab(obfStrings[3], buildControlPanel());

            // Fills all four selectors so the controls have choices before the first export.
            populateColumns();
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }

    protected JComponent buildParameterPanel()
    {
        try
        {
            GridPanel grid = new GridPanel(Orientation.Vertical, 0, obfStrings[12]);

            grid.addComponent(filledCheck, 0);
            filledCheck.setSelected(false);

            // A horizontal sub-panel keeps a label and radiusColumnBox on one row.
            GridPanel h0 = grid.addSubPanel(Orientation.Horizontal, 0, null, 0);

            h0.addLabel(obfStrings[15], 2, 0);
            h0.addComponent(radiusColumnBox, 10);

            grid.addLabel(obfStrings[13], 2, 0);

            // The min and max fields sit side by side with label 14 between them, and
            // refreshResult reads them as the filter bounds.
            GridPanel h1 = grid.addSubPanel(Orientation.Horizontal, 0, null, 0);
            h1.addComponent(minField, 10);
            h1.addLabel(obfStrings[14], 2, 0);
            h1.addComponent(maxField, 10);

            LayoutUtil.apply(grid, -2, null, true);

            return grid;
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);

            // On failure this returns null, which buildControlPanel passes straight to
            // addComponent.
            return null;
        }
    }

    protected JComponent buildControlPanel()
    {
        try
        {
            // Selector changes reach onValueChanged, but that method acts only when the sender is
            // clickTarget, so these notifications trigger nothing there.
            xColumnBox.getChangeNotifier().addListener(this);
            yColumnBox.getChangeNotifier().addListener(this);
            valueColumnBox.getChangeNotifier().addListener(this);

            GridPanel grid = new GridPanel(Orientation.Vertical, 3, null);

            grid.addComponent(runButton, 0);
            runButton.addActionListener(this);

            // Each form row puts a label in column 0 and its selector in column 1, and i counts
            // rows 0 to 2.
            FormLayout initialize = grid.addForm(0, obfStrings[17], 0);

            int i = 0;
            initialize.addCell(new JLabel(obfStrings[16]), i, 0, 1.0, 0.0);
            initialize.addCell(xColumnBox, i, 1, 1.0, 10.0);

            i++;
            initialize.addCell(new JLabel(obfStrings[19]), i, 0, 1.0, 0.0);
            initialize.addCell(yColumnBox, i, 1, 1.0, 10.0);

            i++;
            initialize.addCell(new JLabel(obfStrings[18]), i, 0, 1.0, 0.0);
            initialize.addCell(valueColumnBox, i, 1, 1.0, 10.0);

            LayoutUtil.apply(initialize, -2, null, true);

            // Built here, so the parameter panel appears after the column form and before the
            // basemap check box.
            grid.addComponent(buildParameterPanel(), 0);
            grid.addComponent(basemapCheck, 0);
            grid.addComponent(exportButton, 0);
            exportButton.addActionListener(this);

            grid.addGap(10);

            return grid;
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);

            return null;
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getSource() == runButton)
            {
                populateColumns();
            }
            else if (event.getSource() == exportButton)
            {
                refreshResult();
            }
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }

    @Override
    public void onValueChanged(Object sender, Object data)
    {
        try
        {
            // marker stays null until a refresh completes, so clicks before the first export are
            // ignored.
            if (sender == clickTarget && marker != null)
            {
                int i = marker.indexAt(clickTarget.x, clickTarget.y);

                // Only a kind matching entry 0 shows the point; other kinds go straight to
                // showRecord.
                if (kind.equalsIgnoreCase(obfStrings[0]))
                {
                    EventBus.showPoint(this, i);

                    // With a nonzero program mode the record is shown as well
                    if (ProgramState.mode == 0)
                    {
                        return;
                    }
                }

                EventBus.showRecord(this, i);
            }
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }

    /**
     * Holds the last query result; null before the first export and after a failed refresh.
     */
    protected DataTable result = null;
    /**
     * Layer from the last refresh, used to convert click positions to point indices.
     */
    protected MapLayer marker;

    public String kind;
    protected Context3 config;
    protected DataProcessor project;
    protected ArrayList<String> layerNames = null;

    protected ChartPanel2 resultTable = new ChartPanel2(false);
    protected Marker clickTarget = new Marker(1);
    protected ParameterPanel leftPanel = new ParameterPanel();
    protected SelectorCombo xColumnBox = new SelectorCombo();
    protected SelectorCombo yColumnBox = new SelectorCombo();
    protected SelectorCombo valueColumnBox = new SelectorCombo();

    protected JButton runButton = new JButton(obfStrings[8]);
    protected JButton exportButton = new JButton(obfStrings[6]);
    protected JCheckBox basemapCheck = new JCheckBox(obfStrings[2]);
    protected JCheckBox filledCheck = new JCheckBox(obfStrings[7]);

    protected SelectorCombo radiusColumnBox = new SelectorCombo();

    protected JTextField minField = new JTextField(obfStrings[1]);
    protected JTextField maxField = new JTextField(obfStrings[4]);


    protected void refreshResult()
    {
        // Read once, so both branch tests below use the same mode value.
        int mode = ProgramState.mode;
        try
        {
            // Cleared first, so a refresh that fails or returns early leaves no stale result or
            // marker behind.
            result = null;
            marker = null;

            ParameterTab map = resultTable.getTab();
            map.removeLayers();
            map.removeTools();

            // With no columns loaded, the map is left empty after the removals above.
            if (xColumnBox.getItemCount() < 1)
            {
                return;
            }

            String layerNameX = xColumnBox.getSelectedName();
            String layerNameY = yColumnBox.getSelectedName();
            String layerNameDistance = valueColumnBox.getSelectedName();

            resultTable.setXTitle(layerNameX);
            resultTable.setYTitle(layerNameY);
            resultTable.setValueTitle(layerNameDistance);

            boolean filtered = filledCheck.isSelected();

            if (filtered)
            {
                String fileName = radiusColumnBox.getSelectedName();

                double min = NumberParser.parse(minField, -9998, -1E50, 1E50);
                // min is parsed first and passed as an argument when parsing max, so the max bound
                // depends on the min value.
                double max = NumberParser.parse(maxField, 100000, min, 1E50);

                // Format arguments in order: x, y and value column, kind joined with entry 11,
                // kind, then the radius column with min and the radius column with max.
                String query = String.format(obfStrings[10], layerNameX, layerNameY, layerNameDistance, kind + obfStrings[11], kind, fileName, min, fileName, max);

                result = getProject().query(kind, query, ColumnNames.DEFAULT);
            }

            // With a nonzero program mode the unfiltered query runs as well
            if (!filtered || mode != 0)
            {
                String format = obfStrings[9];

                // Takes only the first five of the filtered query's arguments; when both queries
                // run, this result replaces the filtered one.
                String query = String.format(format, layerNameX, layerNameY, layerNameDistance, kind + obfStrings[11], kind);
                result = getProject().query(kind, query, ColumnNames.DEFAULT);
            }

            boolean basemap = basemapCheck.isSelected();

            if (basemap)
            {
                map.getView().setMode(BasemapType.Basemap);
            }

            // With mode 0 the check box picks exactly one view mode; with a nonzero mode Normal is
            // set last and wins.
            if (!basemap || mode != 0)
            {
                map.getView().setMode(BasemapType.Normal);
            }

            MapLayer text = new MapLayer();
            // Kept in marker so onValueChanged can hit-test clicks against this layer.
            marker = text;
            text.active = true;
            text.setData(result);
            text.setXColumn(layerNameX);
            text.setYColumn(layerNameY);
            text.setValueColumn(layerNameDistance);
            text.markerSize = 5;
            text.markerType = MarkerType.FilledOval;
            map.addLayer(text, -9999);

            // Zooming after the layer is added fits the view to the new data.
            map.zoomToLayers();
            map.redraw();

            // removeTools above cleared earlier tools, so clickTarget is attached again on every
            // refresh.
            map.addTool(clickTarget);
            clickTarget.addListener(this);

        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
            result = null;
        }
    }

    protected void populateColumns()
    {
        try
        {

            // One list is shared by all four selectors, so they always offer the same column
            // names.
            layerNames = getProject().getColumns(kind);
            xColumnBox.setItems(layerNames);
            yColumnBox.setItems(layerNames);
            valueColumnBox.setItems(layerNames);
            radiusColumnBox.setItems(layerNames);


        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }

    protected DataProcessor getProject()
    {
        try
        {
            return project;
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);

            return null;
        }
    }

}
