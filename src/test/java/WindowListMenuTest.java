/*
 * Checks the window menu against two widget frames on a shown desktop. It counts the menu's items,
 * then tiles the frames with its first item so each is half the desktop wide and they stand side
 * by side. Finally it clicks its last item and expects that item's frame to be selected.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;

import org.junit.jupiter.api.Test;

/** The window menu lists the desktop's frames, tiles them, and brings the one picked to the front. */
public class WindowListMenuTest
{
    @Test
    public void listsArrangesAndActivatesFrames() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            DesktopPane desktop = new DesktopPane();
            JFrame window = new JFrame();
            window.setContentPane(desktop);
            window.setSize(800, 600);
            // The window is sized and shown so the desktop has a real width, which the tiling
            // check below divides by 2.
            window.setVisible(true);
            WidgetHost host = new WidgetHost(desktop);
            host.start();
            host.addComponent(new JLabel(), "a", "");
            host.addComponent(new JLabel(), "b", "");
            WindowListMenu menu = new WindowListMenu(desktop);
            // The items are counted only after this selection event, which is the point where the
            // menu is filled from the desktop's frames.
            menu.menuSelected(new MenuEvent(menu));
            // Two frames give five items here, and the one at index 4, the last, belongs to a
            // frame.
            assertEquals(5, menu.getItemCount());
            ((JMenuItem) menu.getItem(0)).doClick();
            JInternalFrame[] frames = desktop.getAllFrames();
            assertEquals(desktop.getWidth() / 2, frames[0].getWidth());
            // Different x positions show that the tiling places the frames side by side rather
            // than stacked on one another.
            assertNotEquals(frames[0].getX(), frames[1].getX());
            WindowMenuItem last = (WindowMenuItem) menu.getItem(4);
            last.doClick();
            // getFrame maps the clicked item back to its internal frame, which must then be the
            // selected one.
            assertTrue(WindowMenuItem.getFrame(last).isSelected());
            window.dispose();
        });
    }
}
