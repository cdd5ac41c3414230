/*
 * Offers three check boxes whose enabled state follows the application's options. The constructor
 * builds a status label and the boxes, adds the boxes to the vertical grid, then calls
 * refreshState so they start out matching the current setting. Callers read the choices back
 * through the three isChecked methods.
 */
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class OptionsPanel extends GridPanel {
	
	protected JLabel statusLabel;
	protected JCheckBox firstCheck;
	protected JCheckBox secondCheck;
	protected JCheckBox thirdCheck;	
	/**
	 * Decoded once when the class loads, so later lookups by index cost nothing.
	 */
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Reverses the position-keyed XOR applied to the string constants
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 98; break;
				case 1: key = 45; break;
				case 2: key = 39; break;
				case 3: key = 96; break;
				default: key = 40; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public OptionsPanel() {
		super(Orientation.Vertical,0,strings[5]);
		statusLabel = new JLabel(strings[3]);
		firstCheck=new JCheckBox(strings[6]);
		secondCheck=new JCheckBox(strings[4]);
		thirdCheck=new JCheckBox(strings[2]);
		try {
			this.addComponent(firstCheck,0);
			this.addComponent(secondCheck,0);
			this.addComponent(thirdCheck,0);
			this.refreshState();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	/**
	 * Reports the selection even while the box is disabled, since isSelected ignores the enabled
	 * state.
	 */
	public boolean isThirdChecked() {
		return thirdCheck.isSelected();
	}
	public boolean isSecondChecked() {
		return secondCheck.isSelected();
	}
	public boolean isFirstChecked() {
		return firstCheck.isSelected();
	}
	public void refreshState() {
		try {
		// One flag from the shared context drives all three boxes and picks which of two texts the
		// status label shows.
		boolean flag = AppContext.getInstance().getOptions().isEnabled();
			firstCheck.setEnabled(flag);
			secondCheck.setEnabled(flag);
			thirdCheck.setEnabled(flag);
			if( flag ) {
				statusLabel.setText(strings[1]);
			} else {
				statusLabel.setText(strings[0]);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
