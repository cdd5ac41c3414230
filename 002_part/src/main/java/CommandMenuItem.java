/*
 * Menu item that keeps a label and an action-command string in its own public fields.
 */
import javax.swing.JMenuItem;

public class CommandMenuItem extends JMenuItem {
	public String label = "";
	public String actionCommand = "";

	public CommandMenuItem(String label, String actionCommand) {
		this.label = label;
		this.actionCommand = actionCommand;
	}
}
