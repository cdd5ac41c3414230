/*
 * Three labels are added as tabs, and the third is selected by a press on the painted strip at
 * that tab's start. Removing the middle tab must leave index 0 selected and the first label shown.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** The page shown is the tab picked on the strip, and stays the highlighted one when a tab is removed. */
public class TabbedPanelTest
{
    @Test
    public void clickShowsTabAndRemoveKeepsShownTabSelected()
    {
        TabbedPanel panel = new TabbedPanel();
        JLabel a = new JLabel("a"), b = new JLabel("b"), c = new JLabel("c");
        panel.addTab(PaneId.Profile, a, "a");
        panel.addTab(PaneId.Diagram, b, "b");
        panel.addTab(PaneId.Sequence, c, "c");
        assertTrue(a.isVisible());

        // Sizing and painting the strip lays the tabs out, which sets the startX the press
        // position is taken from. Two pixels in keeps the press inside tab c.
        panel.tabBar.setSize(300, 26);
        panel.tabBar.paint(new BufferedImage(300, 26, BufferedImage.TYPE_INT_RGB).getGraphics());
        int x = panel.tabs.get(2).startX + 2;
        panel.mouseMoved(new MouseEvent(panel.tabBar, MouseEvent.MOUSE_MOVED, 0, 0, x, 5, 0, false));
        // The move comes before the press at the same point, as a real pointer would do.
        panel.mousePressed(new MouseEvent(panel.tabBar, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false));
        assertTrue(c.isVisible() && !a.isVisible());

        // Removing b, which sits before the shown tab c, leaves selectedIndex 0, so a is visible
        // and c is hidden.
        panel.removeTab(b);
        assertEquals(0, panel.selectedIndex);
        assertTrue(a.isVisible() && !c.isVisible());
    }
}
