import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

// Makes the icon buttons of the panels; icons are looked up under /icons/ on the class path.
public class ButtonFactory
{
    public static URL getIconUrl(String name)
    {
        // The leading slash makes the name absolute on the class path, not relative to this
        // class's package.
        return ButtonFactory.class.getResource("/icons/" + name);
    }

    public static ImageIcon loadIcon(String name)
    {
        URL url = getIconUrl(name);
        // null when the icon is missing, which createButton turns into a text button.
        return url == null ? null : new ImageIcon(url);
    }

    /** Adds a button showing the icon of id (its name where there is no icon) to panel. */
    public static JButton createButton(GridPanel panel, PaneId id, String tip, ActionListener listener)
    {
        JButton button = new JButton();
        ImageIcon icon = loadIcon(id.Bitmap);
        if (icon != null)
            button.setIcon(icon);
        else
            button.setText(id.name());
        // A null or empty tip leaves the tooltip unset.
        if (tip != null && !tip.isEmpty())
            button.setToolTipText(tip);
        button.addActionListener(listener);
        panel.addComponent(button, 0);
        return button;
    }

    public static JButton createButton(GridPanel panel, PaneId id, ActionListener listener)
    {
        return createButton(panel, id, null, listener);
    }

    public static JButton create(GridPanel panel, PaneId id, String tip, ActionListener listener)
    {
        return createButton(panel, id, tip, listener);
    }
}
