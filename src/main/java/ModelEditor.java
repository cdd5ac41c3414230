/*
 * Builds a modal form with a value field, a zone choice and a shot selector bound to its settings;
 * display blocks until OK or Cancel closes it. actionPerformed records whether OK was pressed and
 * copies the zone choice into the settings for either button, so callers must check getConfirmed
 * before using getSettings or getDepth.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

// Sets a layer entry (elevation as depth below the surface, or velocity) to one value, in or out of the project polygon.
public class ModelEditor extends JDialog implements ActionListener
{
	protected final ModelSettings settings = new ModelSettings();
	protected JTextField depthField = new JTextField();
	protected JComboBox<FixationMode> zoneBox = new JComboBox<>(FixationMode.values());
	protected JButton okButton;
	protected boolean confirmed;

	public ModelEditor(Model item, ColorFlag project)
	{
		setModalityType(ModalityType.APPLICATION_MODAL);
		setTitle(item.getParent().getDisplayName() + " " + item.getKind());
		FormLayout form = new FormLayout(3, null);
		form.addRow(0, new JLabel(item.getKind().name()), depthField);
		form.addRow(1, new JLabel("Zone"), zoneBox);
		form.addRow(2, new ShotSelectorPanel(settings));
		GridPanel buttons = GridPanel.horizontal(3, null);
		// The OK button is kept in a field because Cancel shares this listener, and the event
		// source is the only way to tell them apart.
		okButton = buttons.addButton("OK", this, 0);
		buttons.addButton("Cancel", this, 0);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 250);
		setLocationRelativeTo(null);
	}

	public void display() { setVisible(true); }
	public boolean getConfirmed() { return confirmed; }
	public ModelSettings getSettings() { return settings; }
	public double getDepth() { return NumberParser.parse(depthField, 0.0, -1e6, 1e6); }

	public void actionPerformed(ActionEvent e)
	{
		confirmed = e.getSource() == okButton;
		settings.pointZone = (FixationMode) zoneBox.getSelectedItem();
		dispose();
	}
}
