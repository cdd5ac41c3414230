import javax.swing.JFrame;

// A window of its own, opened from the File menu; a semblance job keeps the gather it works on in it.
public class Window extends JFrame
{
    protected DataSet gather;

    public Window()
    {
        setSize(800, 600);
    }

    public void setGather(DataSet gather, boolean show)
    {
        this.gather = gather;
        setVisible(show);
        repaint();
    }

    public DataSet getGather()
    {
        return gather;
    }
}
