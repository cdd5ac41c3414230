import java.awt.EventQueue;

import javax.swing.JFrame;

// A window of its own, shown when made (the File menu opens one); a semblance job shows in its one the gather it
// works on, its traces drawn as wiggles.
public class Window extends JFrame
{
    protected DataSet gather;
    protected ChartPanel chart = new ChartPanel(null);

    public Window()
    {
        setContentPane(chart);
        setSize(800, 600);
        setVisible(true);
    }

    public void setGather(DataSet gather, boolean show)
    {
        this.gather = gather;
        Dataset shown = new Dataset();
        shown.add(gather);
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
