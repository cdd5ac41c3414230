/*
 * Holds one shared process object that sets up the per-user folders, loads and saves the user
 * settings, and keeps the main window. prepare must run first: it sets home to a ".survey" folder
 * under the user's home folder, creates the projects folder and reads the saved settings. Until
 * then home is null, so every path built from it starts with "null". refresh saves the settings
 * and then repaints the window that addFrame registered.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

// The process: start-up, folders, settings, frames and the widget host.
public class Application
{
    public static final int PRIMARY_MODE = 0;
    public static final int SECONDARY_MODE = 1;
    public static final int ALTERNATE_MODE = 2;
    public static int threadCount;
    public static boolean projectOpen;

    private static final Application application = new Application();
    /**
     * Set only by prepare; it ends with a separator, so workDir and the settings file name are
     * appended to it directly.
     */
    private static String home;

    public HashMap<String, Object> values = new HashMap<String, Object>();
    public String selection;
    protected UserSettings settings = new UserSettings();
    protected WidgetHost widgetHost;
    protected JFrame mainWindow;

    public static Application instance()
    {
        return application;
    }

    public static Application getInstance()
    {
        return application;
    }

    // Folder holding one folder per project, ending with a separator.
    public static String workDir()
    {
        return home + "projects" + File.separator;
    }

    public static String root()
    {
        return workDir();
    }

    public void prepare()
    {
        home = System.getProperty("user.home") + File.separator + ".survey" + File.separator;
        new File(workDir()).mkdirs();
        prepareAction();
    }

    public String getDataDir()
    {
        return home;
    }

    public String getDirectory()
    {
        return home;
    }

    public UserSettings getSettings()
    {
        return settings;
    }

    // Reads the settings saved last.
    public void prepareAction()
    {
        // A fresh object is made before the file check, so a missing settings file leaves defaults
        // rather than the settings held before.
        settings = new UserSettings();
        if (!new File(home + "settings").exists()) return;
        try (FileInputStream in = new FileInputStream(home + "settings"))
        {
            settings.load(in);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    public void saveSettings()
    {
        // Failures are logged, not thrown, so a caller cannot tell whether the file was written.
        try (FileOutputStream out = new FileOutputStream(home + "settings"))
        {
            settings.store(out, null);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    public void refresh()
    {
        saveSettings();
        if (mainWindow != null) mainWindow.repaint();
    }

    // Run mode chosen in ToolsMenu, under its (hidden) preference key.
    public int getMode()
    {
        // Reads the user preference stored under the empty key; with none stored the result is
        // PRIMARY_MODE (0).
        return Preferences.userRoot().getInt("", PRIMARY_MODE);
    }

    public void addFrame(JFrame frame)
    {
        // Only the last frame added is kept, and refresh repaints just that one.
        mainWindow = frame;
        frame.setVisible(true);
    }

    public JFrame getMainWindow()
    {
        return mainWindow;
    }

    public WidgetHost getWidgetHost()
    {
        return widgetHost;
    }
}
