import javax.swing.JComponent;
import javax.swing.JInternalFrame;

// Opens widgets by class name, each in a ContentFrame on the project window's desktop.
public class WidgetHost implements UiHost
{
    protected final DesktopPane desktop;
    // a frame opened while the host is stopped shows when it starts
    protected boolean started;

    public WidgetHost(DesktopPane desktop)
    {
        this.desktop = desktop;
    }

    public void openWidget(String className, String title, String text, boolean flag)
    {
        // showOption takes the title first, as the id, then the class name.
        showOption(title, className, text, flag);
    }

    public void start()
    {
        started = true;
        open();
    }

    public void stop()
    {
        started = false;
        hide();
    }

    // Shows the frames on the desktop.
    public void open()
    {
        // Shows every frame on the desktop, not only the ones this host added.
        for (JInternalFrame frame : desktop.getAllFrames()) frame.setVisible(true);
    }

    public void hide()
    {
        for (JInternalFrame frame : desktop.getAllFrames()) frame.setVisible(false);
    }

    public void refresh()
    {
        desktop.repaint();
    }

    public JComponent createComponent(String type, String id, String text)
    {
        try
        {
            // The class needs an accessible no-argument constructor and must be a JComponent.
            return (JComponent) Class.forName(type).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            // Any failure, including a cast to JComponent that fails, is logged and gives null.
            ErrorLog.log(e);
            return null;
        }
    }

    public void addComponent(JComponent comp, String id, String text)
    {
        ContentFrame frame = new ContentFrame(comp, id);
        frame.setToolTipText(text);
        desktop.add(frame);
        // Hidden while stopped; start() later shows it together with all the others.
        frame.setVisible(started);
        frame.moveToFront();
        desktop.setSelectedFrame(frame);
    }

    // Opens the widget of the class named; a widget opened with finished false can't be closed.
    public void showOption(String id, String className, String options, boolean finished)
    {
        JComponent widget = createComponent(className, id, options);
        if (widget == null) return;
        addComponent(widget, id, options);
        // Relies on addComponent having just selected the new frame.
        desktop.getSelectedFrame().setClosable(finished);
    }
}
