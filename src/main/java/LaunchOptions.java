/*
 * A modal start-up dialog with one button for each ActionType constant, laid out in a single
 * column. The constructor blocks in setVisible until the dialog closes, and the caller then reads
 * action. A click turns the button's command back into its constant and closes the dialog.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

// The start-up chooser: one button per ActionType; closing it leaves action at Cancel.
public class LaunchOptions extends JDialog implements ActionListener
{
    public static boolean skip;

    /**
     * Closing the window without a click leaves this at Cancel.
     */
    public ActionType action = ActionType.Cancel;

    public LaunchOptions(String title, int mode)
    {
        // A null owner makes this a top-level dialog, and true makes it modal.
        super((JDialog) null, title, true);
        try
        {
            getContentPane().setLayout(new GridLayout(0, 1));
            for (ActionType type : ActionType.values())
            {
                JButton button = new JButton(type.name());
                // The command is the constant's exact name, so valueOf in actionPerformed gets the
                // same constant back.
                button.setActionCommand(type.name());
                button.addActionListener(this);
                getContentPane().add(button);
            }
            pack();
            setLocationRelativeTo(null);
            setVisible(true);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        action = ActionType.valueOf(e.getActionCommand());
        dispose();
    }
}
