/*
 * Menu item carrying a public flag and its own separate text field.
 */
import javax.swing.JMenuItem;

public class FlaggedMenuItem extends JMenuItem {
	public boolean flagged = false;
	public String text = "";
	
	public FlaggedMenuItem( String tx ) {
		this.text = tx;		
	}
	
}
