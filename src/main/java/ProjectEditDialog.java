/*
 * Modal dialog prefilled with a project's name and description. The caller shows it with
 * display(), which blocks until the dialog closes, then reads getConfirmed() and the entered
 * texts. OK closes it only when CsvParser accepts the name, and Cancel closes it with confirmed
 * false.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

// Renames a project and edits its description.
public class ProjectEditDialog extends JDialog implements ActionListener
{
	protected JTextField nameField = new JTextField(), descriptionField = new JTextField();
	protected JButton okButton, cancelButton;
	protected boolean confirmed;

	public ProjectEditDialog(ColorFlag project)
	{
		setModalityType(ModalityType.APPLICATION_MODAL);
		nameField.setText(project.getName());
		descriptionField.setText(project.description);
		FormLayout form = new FormLayout(3, null);
		form.addRow(0, new JLabel("Name"), nameField);
		form.addRow(1, new JLabel("Description"), descriptionField);
		GridPanel buttons = GridPanel.horizontal(3, null);
		okButton = buttons.addButton("OK", this, 0);
		cancelButton = buttons.addButton("Cancel", this, 0);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 160);
		setLocationRelativeTo(null);
	}

	public void display() { setVisible(true); }
	public boolean getConfirmed() { return confirmed; }
	public String getEnteredName() { return nameField.getText(); }
	public String getEnteredDescription() { return descriptionField.getText(); }

	public void actionPerformed(ActionEvent e)
	{
		// If OK is pressed with a name that CsvParser.isValidText rejects, confirmed stays false
		// and the dialog stays open, so the user can correct the name.
		confirmed = e.getSource() == okButton && CsvParser.isValidText(nameField.getText(), true, false);
		if (e.getSource() == cancelButton || confirmed) dispose();
	}
}
