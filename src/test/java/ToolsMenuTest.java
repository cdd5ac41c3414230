/*
 * Covers three menus: the tools menu, the main menu and the widget menu. The mode items set the
 * application's run mode, the widget items open panels on a desktop through the application's
 * widget host, and the auto-start check box decides whether a widget opened with a new main window
 * is shown. The Swing work runs on the event thread through invokeAndWait.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A menu item opens the widget it names in a ContentFrame on the desktop. */
public class ToolsMenuTest
{
    @Test
    public void modeItemsSwitchTheRunMode()
    {
        // The second mode is picked first and the first mode last, so the test leaves the
        // application in the primary mode.
        new ToolsMenu(new JMenuBar()).secondModeItem.doClick();
        assertEquals(Application.SECONDARY_MODE, Application.getInstance().getMode());
        new ToolsMenu(new JMenuBar()).firstModeItem.doClick();
        assertEquals(Application.PRIMARY_MODE, Application.getInstance().getMode());
    }

    @Test
    public void widgetItemsOpenTheirPanels() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            DesktopPane desktop = new DesktopPane();
            // The host is installed on this desktop before any item is clicked, so the frames the
            // items open can be looked up on it afterwards.
            Application.getInstance().widgetHost = new WidgetHost(desktop);
            JMenuBar bar = new JMenuBar();
            MainMenu main = new MainMenu(bar);
            WidgetMenu widgets = new WidgetMenu(bar);
            // Eight clicks are expected to bring up all thirteen panel classes checked below, so a
            // single item may open more than one panel.
            for (JMenuItem item : new JMenuItem[] { new ToolsMenu(bar).widgetItem, main.settingsDialogItem, main.weatherVelocityItem, widgets.stackProfileItem, widgets.snapshotViewerItem, widgets.volumeWellItem, widgets.explorerItem, widgets.stackingVelocityItem })
                item.doClick();
            JPanel all = new JPanel();
            // Each frame is cast to ContentFrame, so any other kind of frame on this desktop would
            // fail the test. Gathering every content into one panel lets a single holds call
            // search them all.
            for (JInternalFrame f : desktop.getAllFrames())
                all.add(((ContentFrame) f).getContent());
            for (Class<?> k : List.of(SystemWidget.class, StyleOptionsPanel.class, NoteOptionsPanel.class, OrientationPanel.class, SettingsTablePanel.class, RangeEditor.class, ChartPanel3.class, MultiViewPanel.class, ImagePanel.class, ChannelPanel.class, CursorPanel.class, SpectrogramPanel.class, ScrollBarPanel.class))
                assertTrue(holds(all, k), k.getName());
        });
    }

    // a new project window starts the widget host when auto-start is set: the widgets opened then show
    @Test
    public void autoStartStartsTheWidgetHostWithTheWindow() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // Two passes test both states of the check box, because the click at the end of each
            // pass flips it for the next one.
            for (int i = 0; i < 2; i++)
            {
                ToolsMenu tools = new ToolsMenu(new JMenuBar());
                MainFrame window = new MainFrame(false);
                Application.getInstance().getWidgetHost().openWidget(SystemWidget.class.getName(), "", "", false);
                // The first frame on the new window's desktop must be visible exactly when
                // auto-start is on.
                assertEquals(tools.autoStartCheckBox.getState(), window.desktop.getAllFrames()[0].isVisible());
                tools.autoStartCheckBox.doClick();
                // The window is disposed so that the next pass starts with a fresh main window and
                // desktop.
                window.dispose();
            }
        });
    }

    /**
     * Searches depth first and stops at the first component that is an instance of k, at any
     * nesting depth; a container with no match returns false.
     */
    static boolean holds(Container c, Class<?> k)
    {
        for (Component x : c.getComponents())
            if (k.isInstance(x) || x instanceof Container && holds((Container) x, k))
                return true;
        return false;
    }
}
