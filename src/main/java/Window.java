import java.awt.EventQueue;

import javax.swing.JFrame;

// A window of its own, shown when made (from the File menu); a semblance job draws its gather in its one.
public class Window extends JFrame
{
    protected DataSet gather;
    protected ChartPanel chart = new ChartPanel(null);

    public Window()
    {
        setContentPane(chart);
        setSize(800, 600);
        // Visible as soon as it is built, before any gather is set.
        setVisible(true);
    }

    public void setGather(DataSet gather, boolean show)
    {
        this.gather = gather;
        Dataset shown = new Dataset();
        shown.add(gather);
        // The chart changes later on the event thread; gather is stored at once, so getGather can
        // return it before it is drawn.
        EventQueue.invokeLater(() ->
        {
            chart.setDataset(shown);
            setVisible(show);
        });
    }

    public DataSet getGather()
    {
        return gather;
    }
}
