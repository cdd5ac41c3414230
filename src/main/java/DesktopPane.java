import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

// The project window's desktop, holding the widget frames.
public class DesktopPane extends JDesktopPane
{
    public static int loopGuard;

    // Tiles the open frames in a grid.
    public void arrangeFrames()
    {
        JInternalFrame[] frames = getAllFrames();
        // For example, 5 frames give 3 columns and 2 rows. With no frames the loop does not run.
        int columns = (int) Math.ceil(Math.sqrt(frames.length));
        int rows = (frames.length + columns - 1) / Math.max(columns, 1);
        for (int i = 0; i < frames.length; i++)
        {
            int w = getWidth() / columns, h = getHeight() / rows;
            frames[i].setBounds(i % columns * w, i / columns * h, w, h);
        }
    }

    // Cascades the open frames.
    public void arrangeFramesAlternately()
    {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++)
        {
            // Each frame sits 24 px further down and right than the one before, at two thirds of
            // the desktop's size.
            frames[i].setBounds(i * 24, i * 24, getWidth() * 2 / 3, getHeight() * 2 / 3);
        }
    }
}
