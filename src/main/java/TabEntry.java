import javax.swing.ImageIcon;
import javax.swing.JComponent;

// One tab of a TabbedPanel: its page, icon and caption, and where the strip drew it.
public class TabEntry
{
    public JComponent component;
    public ImageIcon icon;
    public String caption;
    public PaneId paneId;
    /**
     * This is the pixel span the strip last drew, and 0 until then.
     */
    public int startX;
    public int endX;

    public TabEntry(TabbedPanel owner)
    {
    }
}
