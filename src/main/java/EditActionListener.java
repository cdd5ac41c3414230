import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Ends the edit of a ButtonCellEditor when its button is pressed.
public class EditActionListener implements ActionListener
{
    final ButtonCellEditor owner;

    public EditActionListener(ButtonCellEditor owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.fireEditingStopped();
    }
}
