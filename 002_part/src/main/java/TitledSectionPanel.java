/*
 * Stacks a ChoicePanel above two labelled ChildPanel areas and reports the choice as single or
 * dual mode. A selection of 1 counts as single mode and 2 as dual mode; any other value counts as
 * neither. setDataModel only stores the Trace in the protected field, and nothing shown here
 * passes it to the child panels.
 */
import java.awt.Color;

import javax.swing.JLabel;

public class TitledSectionPanel extends GridPanel {
	
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Strings are stored XOR-masked with a five-value rolling key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0: mask = 6; break;
				case 1: mask = 112; break;
				case 2: mask = 7; break;
				case 3: mask = 22; break;
				default: mask = 40; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public boolean isSingleMode() { 	
		return (summaryPanel.getSelection() == 1);
	}

	public boolean isDualMode() { 		
		return (summaryPanel.getSelection() == 2);
	}
	
	public void setDataModel(Trace dataModel) {
		try {
			this.dataModel = dataModel;
			
		} catch (Exception e) { ErrorLog.report(e); }
	}
	// Data Model
	protected Trace dataModel;
	
	// Sub panels
	protected ChoicePanel summaryPanel;
	/**
	 * Field initializers run before the constructor body, so both child panels already exist,
	 * built with this panel as argument, when the constructor adds them.
	 */
	protected ChildPanel upperPanel = new ChildPanel(this);
	protected ChildPanel lowerPanel = new ChildPanel(this);
	
	public TitledSectionPanel() {
		super(Orientation.Vertical, 0, null);
		
		try {
			
			summaryPanel = new ChoicePanel(Orientation.Vertical, strings[2], strings[1], strings[5], strings[4]);
			addComponent(summaryPanel, 0);
			
			JLabel singleLabel = new JLabel(strings[3]);
			LayoutUtil.applyStyle(singleLabel, 3);
			singleLabel.setForeground(Color.blue);
			addComponent(singleLabel, 0);
			
			addComponent(upperPanel, 10);
			
			JLabel dualLabel = new JLabel(strings[0]);
			LayoutUtil.applyStyle(dualLabel, 3);
			dualLabel.setForeground(Color.blue);
			addComponent(dualLabel, 0);
	
			addComponent(lowerPanel, 10);

		} catch (Exception e) { ErrorLog.report(e); }
	}

}
