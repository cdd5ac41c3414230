import javax.swing.JOptionPane;

// Shows one table row (a project layer) to the user.
public class RowEditor
{
    final Holding row;

    public RowEditor(Holding row)
    {
        this.row = row;
    }

    public void open()
    {
        // Shows the row's toString in a modal message box with no parent.
        JOptionPane.showMessageDialog(null, row);
    }
}
