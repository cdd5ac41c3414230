/*
 * Shows text read-only in a scrollable 500x400 dialog centred on its owner. The constructor itself
 * makes it visible, so a modal one blocks until it is closed.
 */
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// Shows a text under a title.
public class InfoDialog extends JDialog
{
    public InfoDialog(Frame owner, String title, String text, boolean modal)
    {
        super(owner, title, modal);
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        getContentPane().add(new JScrollPane(area));
        setSize(500, 400);
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
