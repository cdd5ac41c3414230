import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;

// A WindowListMenu entry standing for one frame on the desktop.
public class WindowMenuItem extends JCheckBoxMenuItem
{
    protected final JInternalFrame frame;

    public WindowMenuItem(WindowListMenu owner, JInternalFrame frame)
    {
        // The title is copied once; later title changes don't update the entry.
        super(frame.getTitle());
        this.frame = frame;
    }

    public static JInternalFrame getFrame(WindowMenuItem item)
    {
        return item.frame;
    }
}
