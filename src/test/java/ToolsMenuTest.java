import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A menu item opens the widget it names in a ContentFrame on the desktop. */
public class ToolsMenuTest
{
    @Test
    public void widgetItemOpensSystemWidget() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            DesktopPane desktop = new DesktopPane();
            Application.getInstance().widgetHost = new WidgetHost(desktop);
            ToolsMenu menu = new ToolsMenu(new JMenuBar());
            menu.widgetItem.doClick();
            ContentFrame frame = (ContentFrame) desktop.getAllFrames()[0];
            assertTrue(frame.getContent() instanceof SystemWidget);
            assertEquals(false, frame.isClosable());
        });
    }

    @Test
    public void modeItemsSwitchTheRunMode()
    {
        new ToolsMenu(new JMenuBar()).secondModeItem.doClick();
        assertEquals(Application.SECONDARY_MODE, Application.getInstance().getMode());
        new ToolsMenu(new JMenuBar()).firstModeItem.doClick();
        assertEquals(Application.PRIMARY_MODE, Application.getInstance().getMode());
    }
}
