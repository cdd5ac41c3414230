/*
 * Caps the maximum size of Swing components from their preferred size, so box-like layouts stretch
 * them only in the allowed directions, and sets label alignment or font style. Every sizing method
 * forwards its arguments unchanged to apply, so they differ only in name.
 */
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** Size and label helpers for panels in box-like layouts. */
public class LayoutUtil
{
    public static int flag;

    /** Caps c's size: height -2 keeps it at its preferred height (-1 leaves it free); wide lets it take any width. */
    public static void apply(JComponent c, int height, Dimension unused, boolean wide)
    {
        Dimension p = c.getPreferredSize();
        // Only -2 pins the height; any other value, not just -1, gives an unbounded maximum
        // height. With a preferred size of 120x24, height -2 and wide false, the cap is 120x24, so
        // the component neither grows nor widens.
        c.setMaximumSize(new Dimension(wide ? Integer.MAX_VALUE : p.width, height == -2 ? p.height : Integer.MAX_VALUE));
    }

    public static void adjustSize(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void applyHeight(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void applyLayout(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void arrange(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void configure(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void constrain(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void finish(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void fitToContent(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void pad(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }
    public static void place(JComponent c, int h, Dimension d, boolean w) { apply(c, h, d, w); }

    public static void align(JLabel label, int alignment) { label.setHorizontalAlignment(alignment); }
    /**
     * The int overload of deriveFont changes only the style, such as Font.BOLD, and keeps the
     * family and point size; a float argument would change the size instead.
     */
    public static void applyStyle(JLabel label, int style) { label.setFont(label.getFont().deriveFont(style)); }
}
