import javax.swing.JTextField;

// A name field that is valid when the name is long enough and can be a file name.
public class Settings3 extends JTextField
{
	public static boolean abortLoops;
	protected int minLength;

	public Settings3(int minLength)
	{
		this.minLength = minLength;
	}

	public boolean isInputValid()
	{
		// The trimmed text must meet minLength and be accepted as a file name.
		return getText().trim().length() >= minLength && CsvParser.isValidFileName(getText().trim(), true, false);
	}
}
