import javax.swing.JButton;
import javax.swing.JPanel;

// The tomography menu's model widget: makes a new model of the session's solver type (ModelDialog).
public class TomoInteractiveModelWidget_DT extends JPanel
{
    public TomoInteractiveModelWidget_DT()
    {
        JButton button = new JButton(ModelDialog.class.getName());
        // The solver type's name must match a ProblemType constant, or valueOf throws
        // IllegalArgumentException.
        button.addActionListener(e -> new ModelDialog(ProblemType.valueOf(Session.get().getSolverType().name()), AcquisitionMode.Linear).showDialog());
        add(button);
    }
}
