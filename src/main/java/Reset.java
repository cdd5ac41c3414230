// Closes the open project and offers the projects again (quitting if none is chosen).
public class Reset
{
    public static void run()
    {
        // The main window is disposed first, and the Launcher then offers the projects again.
        Application.getInstance().getMainWindow().dispose();
        Launcher.openProject(null);
    }
}
