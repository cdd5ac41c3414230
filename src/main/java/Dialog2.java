import javax.swing.JDialog;

// The help dialog of the File menu; nothing in the code says what it holds.
public class Dialog2 extends JDialog
{
    public static void display()
    {
        Dialog2 dialog = new Dialog2();
        // The dialog is modal, so display returns only after it is closed.
        dialog.setModal(true);
        dialog.setSize(400, 300);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
