/*
 * A Swing panel that edits a processing flow. The menu button at the top is given this panel, and
 * addWidget appends each step to both the Controller and the visible list. Selecting a list entry
 * swaps that step's settings panel into the east slot. The run button applies every step's
 * settings, then submits a SequenceTask that carries the controller.
 */
import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// A processing flow editor: MenuButton adds steps to its Controller, listed below it; the selected step's settings
// panel shows beside the list; run submits the flow as a SequenceTask job.
public class Config3 extends JPanel implements ItemSink
{
    public static boolean branchFlag;

    protected Controller controller = new Controller();
    protected DefaultListModel<String> steps = new DefaultListModel<String>();
    protected JList<String> list = new JList<String>(steps);
    protected JPanel settings = new JPanel(new BorderLayout());

    public Config3(String title, Mode mode)
    {
        super(new BorderLayout());
        setName(title);
        add(new MenuButton(controller, true, this), BorderLayout.NORTH);
        // A cleared selection reports -1, which showSettings turns into an empty settings area.
        list.addListSelectionListener(e -> showSettings(list.getSelectedIndex()));
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(settings, BorderLayout.EAST);
        JButton run = new JButton(SequenceTask.class.getName());
        run.addActionListener(e -> run());
        add(run, BorderLayout.SOUTH);
    }

    protected void showSettings(int index)
    {
        // The old panel is removed first so only one shows, and the revalidate and repaint below
        // are needed because Swing does not lay out again after removeAll on its own.
        settings.removeAll();
        try
        {
            // A step may return no panel; a step that throws is logged and the area is left empty
            // instead of breaking the selection.
            JComponent panel = index < 0 ? null : controller.get(index).getSettingsPanel();
            if (panel != null) settings.add(panel);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
        settings.revalidate();
        settings.repaint();
    }

    public Thread run()
    {
        // Settings are applied before the task is built so the run sees the values currently in
        // the forms.
        controller.applySettings();
        SequenceTask task = new SequenceTask();
        task.steps = controller;
        return AppContext.getInstance().submit(task);
    }

    public Controller getController()
    {
        return controller;
    }

    public void addWidget(BasePanel widget)
    {
        // The controller and the list model grow together, so a list index is also a controller
        // index, which showSettings relies on.
        controller.add(widget);
        steps.addElement(widget.getTitle());
    }
}
