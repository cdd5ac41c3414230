import javax.swing.JDialog;

// A modal dialog of the main menu; nothing in the code says what it holds.
public class SupplementaryDialog extends JDialog
{
    public SupplementaryDialog()
    {
        super(Application.getInstance().getMainWindow(), true);
        setSize(400, 300);
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
