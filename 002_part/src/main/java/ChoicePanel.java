/*
 * Builds a group of mutually exclusive radio buttons from the given texts and lays them out
 * through GridPanel. Clicking a button fires the dispatcher, so listeners read the new index
 * through getSelection. The first button starts selected, and getSelectedIndex returns 0 when no
 * selected button is found.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ChoicePanel extends GridPanel implements ActionListener {
	
	// dispatch events to client when selection changes
	protected ChangeNotifier dispatcher = new ChangeNotifier();

	public ChangeNotifier getDispatcher() {
		return dispatcher;
	}
	public int getSelection() { return getSelectedIndex(); }
	public void setSelectedIndex(int index) { selectButton(index); }
	/**
	 * List order matches the text arguments, so list indexes are the selection indexes; the group
	 * clears the other buttons when one is selected.
	 */
	protected ArrayList<JRadioButton> buttons = new ArrayList<JRadioButton>();
	protected ButtonGroup group = new ButtonGroup();
	
	// create radio buttons
	public ChoicePanel(Orientation orientation, String header, String ... text ) {
		super(orientation, 0, header);		
		boolean debug = SelectorCombo.debug;
		try {
			for (String s : text) {
				JRadioButton b = new JRadioButton(s);
				addControl(b, 0);
				b.addActionListener(this);
				group.add(b);
				buttons.add(b);
				if (debug) {
					break;
				}
			}
			// With no texts, get(0) throws, the exception is logged and setGap is skipped.
			buttons.get(0).setSelected(true);
			setGap(10);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	// programatically select a button
	public void selectButton(int index) {
		try {
			// Selecting a button through setSelected does not fire action events, so dispatcher
			// listeners are not notified; an out-of-range index is only logged.
			buttons.get(index).setSelected(true);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	// find the currently selected button
	public int getSelectedIndex() {
		boolean debug = SelectorCombo.debug;
		try {
			for (int i=0; i<buttons.size(); i++) {
				if (buttons.get(i).isSelected()) {
					return i;
				}
				if (debug) {
					break;
				}
			}
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
		// default to first button
		return 0;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			// Listeners get this panel as the source and no arguments, so they must call
			// getSelection.
			dispatcher.fire(this, null);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
