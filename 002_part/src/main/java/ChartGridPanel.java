/*
 * Builds a vertical column of chart panels, one per series, each with a series layer and a grid
 * painter layer, and positions them by hand with absolute bounds. The constructor fills three
 * parallel lists, series, charts and states, so that index i in each refers to the same chart, and
 * setAllEnabled and relayout rely on that alignment. Resizing the panel or calling setVisibleCount
 * runs relayout, which hides charts past visibleCount and shares the height evenly among the rest.
 * Each method passes its exceptions to ErrorLog.report instead of throwing them.
 */
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;

// Stacks one chart per series vertically; only the first visibleCount charts are shown
public class ChartGridPanel extends JPanel implements ComponentListener
{
    /**
     * Number of charts shown, counted from the top; relayout clamps it into the range 1 to
     * charts.size() before using it.
     */
    public int visibleCount = 1;
    public ArrayList<ChartSeries> series = new ArrayList<>();
    /**
     * Holds the same indices as series and states: entry i is the chart drawing series i over grid
     * painter i.
     */
    public ArrayList<ChartPanel2> charts = new ArrayList<>();
    public ArrayList<GridPainter> states = new ArrayList<>();

    public ChartGridPanel(int count)
    {
        super();
        // When AppConfig.singleStep is true, each loop in this class stops after its first pass,
        // so only one chart is built here.
        boolean singleStep = AppConfig.singleStep;
        try
        {
            // With no layout manager the children get their positions only from setBounds in
            // relayout, so relayout has to run after they are added.
            setLayout(null);
            int i=0;
            while(i<count)
            {
                ChartSeries seriesItem = new ChartSeries();
                seriesItem.index = i;
                ChartPanel2 chart = new ChartPanel2(false);
                states.add(new GridPainter());
                chart.getPlot().addLayer(seriesItem, ChartSeries.LAYER);
                // The grid painter goes in at layer -9999 and is reached later through states,
                // which is how setAllEnabled switches its horizontal grid.
                chart.getPlot().addLayer(states.get(i), -9999);
                // Indices 0 to 4 get red, blue, magenta, yellow and cyan, and any later index
                // stays black; the series and its chart are given the same colour.
                Color color = Color.BLACK;
                if(i == 0)
                {
                    color = Color.RED;
                }
                if(i == 1)
                {
                    color = Color.BLUE;
                }
                if(i == 2)
                {
                    color = Color.MAGENTA;
                }
                if(i == 3)
                {
                    color = Color.YELLOW;
                }
                if(i == 4)
                {
                    color = Color.CYAN;
                }
                seriesItem.color = color;
                chart.setColor(ColorWrapper.of(color));
                charts.add(chart);
                series.add(seriesItem);
                add(chart);
                ++i;
                if(singleStep)
                {
                    break;
                }
            }
            // Registering as a component listener makes every later resize call relayout, so the
            // bounds follow the panel's size once it is known.
            addComponentListener(this);
            relayout();
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }

    public void setAllEnabled(boolean enabled)
    {
        boolean singleStep = AppConfig.singleStep;
        try
        {
            int index = 0;
            do
            {
                // The loop ends when index reaches states.size(); under singleStep only the first
                // grid is switched.
                if(index >= states.size())return;
                states.get(index).horizontalGrid = enabled;
                // The plot is refreshed so that the changed grid flag is drawn.
                charts.get(index).getPlot().refresh();
                ++index;
            } while(!singleStep);
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }

    @Override
	public void componentHidden(ComponentEvent event)
    {
    }

    @Override
	public void componentMoved(ComponentEvent event)
    {
    }

    @Override
	public void componentResized(ComponentEvent event)
    {
        try
        {
            relayout();
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }

    @Override
	public void componentShown(ComponentEvent event)
    {
    }

    public void relayout()
    {
        boolean singleStep = AppConfig.singleStep;
        try
        {
            int width = getSize().width;
            int height = getSize().height;
            // Clamping example: visibleCount 0 becomes 1, and 7 with 5 charts becomes 5. With no
            // charts the min gives 0 and the division below throws ArithmeticException, which is
            // reported.
            visibleCount = Math.max(1, visibleCount);
            visibleCount = Math.min(visibleCount, charts.size());
            // Integer division, so a height of 500 split over 3 charts gives rows of 166, and the
            // bottom 2 pixels stay unused.
            int rowHeight = height / (visibleCount);
            int index = 0;
            while(index < charts.size())
            {
                ChartPanel2 chart = charts.get(index);
                boolean visible = index < visibleCount;
                chart.setVisible(visible);
                ++index;
                if(singleStep)
                {
                    break;
                }
            }
            int top = 0;
            int row = 0;
            do
            {
                // Only the visible charts are given bounds; hidden ones keep whatever bounds they
                // had.
                if(row >= visibleCount)return;
                charts.get(row).setBounds(0, top, width, rowHeight);
                top += rowHeight;
                ++row;
            } while(!singleStep);
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }

    public void setVisibleCount(int count)
    {
        try
        {
            // The count is not checked here because relayout clamps it.
            visibleCount = count;
            relayout();
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }
}
