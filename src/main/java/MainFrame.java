import javax.swing.JFrame;
import javax.swing.JMenuBar;

// The window of the open project: the menus over the desktop where the widgets open.
public class MainFrame extends JFrame
{
    protected final DesktopPane desktop = new DesktopPane();

    public MainFrame(boolean readOnly)
    {
        super(AppContext.current().getName());
        try
        {
            Application.getInstance().widgetHost = new WidgetHost(desktop);
            JMenuBar bar = new JMenuBar();
            new MenuController(bar);
            new MainMenu(bar);
            new MenuBuilder(bar);
            new WidgetMenu(bar);
            new ToolsMenuBuilder(bar);
            ToolsMenu tools = new ToolsMenu(bar);
            new AppMenu(bar);
            bar.add(new WindowListMenu(desktop));
            // a read-only project's tables are not written back
            ProjectManager.current().processor = new DataProcessor(AppContext.current().getOutputDirectory(), !readOnly);
            AppContext.current().getOptions().enabled = !readOnly;
            AppContext.current().loadTraces();
            // the widget host starts with the window when ToolsMenu's auto-start is set
            if (tools.autoStartCheckBox.getState()) Application.getInstance().getWidgetHost().start();
            setJMenuBar(bar);
            setContentPane(desktop);
            setDefaultCloseOperation(EXIT_ON_CLOSE);
            setSize(1200, 900);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }
}
