/*
 * Shows a modal list of the work folder's subfolders under a name field. OK with at least two
 * folders selected and a non-blank name builds a Project named by the trimmed text, whose data
 * holds the selected folder names under ProjectRunner.FILES, and closes. The constructor's
 * setVisible blocks on the modal dialog, so getProject can be read right after construction; it
 * stays null when the dialog closes without a valid OK.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// Merges projects: pick two or more in the projects folder and name the new one.
public class MergeDialog extends JDialog implements ActionListener
{
    protected JList<String> list;
    protected JTextField nameField = new JTextField();
    protected JButton okButton = new JButton("OK");
    protected Project project;

    public MergeDialog()
    {
        super((JDialog) null, true);
        // File.list gives null when the folder is missing or unreadable, which shows as an empty
        // list.
        String[] names = new File(Application.workDir()).list((dir, name) -> new File(dir, name).isDirectory());
        list = new JList<String>(names == null ? new String[0] : names);
        okButton.addActionListener(this);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(nameField, BorderLayout.NORTH);
        getContentPane().add(okButton, BorderLayout.SOUTH);
        setSize(400, 400);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Invalid input leaves the dialog open without feedback.
        if (list.getSelectedIndices().length < 2 || nameField.getText().trim().isEmpty()) return;
        ProjectData data = new ProjectData();
        data.attributes.put(ProjectRunner.FILES, new ArrayList<String>(list.getSelectedValuesList()));
        project = new Project();
        project.name = getPath();
        project.setData(data);
        dispose();
    }

    public Project getProject()
    {
        return project;
    }

    public String getPath()
    {
        return nameField.getText().trim();
    }
}
