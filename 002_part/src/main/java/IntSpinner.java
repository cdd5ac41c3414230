/*
 * Wraps a spinner around an integer number model so callers read and write plain ints, and each
 * operation logs any exception to ErrorLog instead of throwing it.
 */
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class IntSpinner extends JSpinner {
	
	public IntSpinner(int initialValue, int min, int max, int stepSize) {
		try {
			this.setModel(new SpinnerNumberModel(initialValue, min, max, stepSize));
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	public void setNumber(int value) {
		try {
			((SpinnerNumberModel)getModel()).setValue(value);
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	public int getNumber() {
		try {
			return ((SpinnerNumberModel)getModel()).getNumber().intValue();
		}
		catch (Exception err) {
			ErrorLog.log(err);
			// A failed read reports 0, which callers cannot tell apart from a real zero.
			return 0;
		}
	}
}
