/*
 * Shows a top row with a label, a size field and a run button, and a chart beneath it. Pressing
 * run parses a radius from the field and computes an estimate for every cell of the shared grid
 * from AppContext at that cell's longitude and latitude. It then clears the chart and adds the
 * grid and two layers built by ChartFactory over a basemap.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SimulationPanel
extends GridPanel
implements ActionListener
{

    // User controls
    protected ChartPanel2 mapPanel = new ChartPanel2(false);
    /**
     * Starts with resource text, which actionPerformed parses as the radius.
     */
    protected JTextField sizeField = 
        new JTextField(strings[2]);
    protected JButton runButton;

    //------------------------------------------
    public SimulationPanel()
    //------------------------------------------
    {
        super(Orientation.Vertical, 0, null);

        try
        {
            GridPanel pPanel =
                addPanel(Orientation.Horizontal, 3, null, 0);

            pPanel.addComponent(new JLabel(strings[1]), 0);

            // Fixed minimum and preferred sizes of 200 by 20 keep the field's width stable in the
            // row.
            sizeField.setMinimumSize (new Dimension(200, 20));
            sizeField.setPreferredSize(new Dimension(200, 20));

            pPanel.addComponent(sizeField, 0);
            runButton =
                pPanel.addButton(strings[0], this, 0);

            pPanel.addGap(10);

            addComponent(mapPanel, 10);
            // The chart is initialized after it is added to the panel.
            mapPanel.getChart().initialize();
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    //------------------------------------------
    protected DataProcessor getRenderer()
    //------------------------------------------
    {
        try
        {
            // Returns null after logging if the context lookup throws, so callers must handle
            // null.
            return AppContext.getInstance().getDataProcessor();
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
            return null;
        }
    }

    //------------------------------------------
    public void actionPerformed(ActionEvent e)
    //------------------------------------------
    {
        try
        {
            // Parses the field with 1000.0 as the default and 1.0 and 30000.0 as bounds.
            double radius = NumberParser.parse
            (
                sizeField, 1000.0, 1.0, 30000.0
            );

            AppContext context = AppContext.getInstance();
            Feature fs = context.getGrid();
            // The values array is indexed [column][row] and must be at least column-count by
            // row-count.
            float[][] grid = fs.getValues();
            for (int c = 0; c < fs.getColumnCount(); c++)
            {
                for (int r = 0; r < fs.getRowCount(); r++)
                {
                    double lon = fs.getLongitude(c, r);
                    double lat = fs.getLatitude(c, r);

                    // The radius is narrowed to float for each call.
                    grid[c][r] = context.getEstimator().estimate(lon, lat, (float)radius, true);
                }
            }

            // Clearing first keeps repeated runs from stacking duplicate layers.
            mapPanel.getChart().clear();

            mapPanel.getChart().addLayer(fs, -9999);
            mapPanel.getChart().addLayer(ChartFactory.create(strings[4]), -9999);
            mapPanel.getChart().addLayer(ChartFactory.create(strings[3]), -9999);
            mapPanel.getChart().getSettings().setBasemap(BasemapType.Basemap);
            // Refresh comes last, after all layers and the basemap are set.
            mapPanel.getChart().refresh();
        }
        catch (Exception x)
        {
            ErrorLog.log(x);
        }
    }

    //------------------------------------------
    // Reverses the XOR masking of a resource string
    private static String decode(String s)
    //------------------------------------------
    {
        // Each character is XORed with one of five keys picked by its position modulo 5, then
        // interned; the resource array is filled this way when the class loads.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


// Resources-----------------------------------------
private static final String[] strings = new String[]
{
decode(""), decode(""), decode(""),
decode(""), decode("")
};
}
