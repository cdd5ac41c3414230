import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// A processing flow editor: MenuButton adds steps to its Controller, listed below the button; the run button submits
// the flow as a SequenceTask job.
public class Config3 extends JPanel implements ItemSink
{
    public static boolean branchFlag;

    protected Controller controller = new Controller();
    protected DefaultListModel<String> steps = new DefaultListModel<String>();

    public Config3(String title, Mode mode)
    {
        super(new BorderLayout());
        setName(title);
        add(new MenuButton(controller, true, this), BorderLayout.NORTH);
        add(new JScrollPane(new JList<String>(steps)), BorderLayout.CENTER);
        JButton run = new JButton(SequenceTask.class.getName());
        run.addActionListener(e -> run());
        add(run, BorderLayout.SOUTH);
    }

    public Thread run()
    {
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
        controller.add(widget);
        steps.addElement(widget.getTitle());
    }
}
