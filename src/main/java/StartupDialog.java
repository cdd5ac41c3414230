/*
 * Lists the catalogue's project names and, when OK is pressed, opens the chosen one, read-only if
 * the box is ticked. The dialog is modal, so the constructor does not return until it is disposed,
 * and the caller can read accepted and readOnly straight after it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Opens an existing project from the catalogue (as ListPickerDialog, with a read-only choice) for the Launcher.
public class StartupDialog extends JDialog implements ActionListener
{
    /**
     * Set only after a project has been opened, so it stays false if the dialog is closed any
     * other way.
     */
    public boolean accepted;
    public boolean readOnly;
    protected JList<String> list;
    protected JCheckBox readOnlyBox = new JCheckBox("read-only");
    protected JButton okButton = new JButton("OK");

    public StartupDialog(boolean flag)
    {
        super((JDialog) null, true);
        try
        {
            list = new JList<String>(ProjectManager.current().getCatalog().getNames().toArray(new String[0]));
            JPanel buttons = new JPanel();
            buttons.add(readOnlyBox);
            buttons.add(okButton);
            okButton.addActionListener(this);
            getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            setSize(400, 400);
            setLocationRelativeTo(null);
            // Blocks here until actionPerformed disposes the dialog or the user closes it.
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
        // With nothing selected the click is ignored and the dialog stays open.
        if (list.getSelectedValue() == null) return;
        readOnly = readOnlyBox.isSelected();
        ProjectManager.current().open(list.getSelectedValue(), readOnly);
        accepted = true;
        dispose();
    }
}
