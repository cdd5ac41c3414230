import javax.swing.JTextField;

// A series logic over the traces (with its slope setting and results), and the owner of profile pages.
public class AppConfig
{
	/**
	 * These flags are static: one value shared by every instance.
	 */
	public static boolean flag;
	public static boolean singleStep;
	public static boolean limitLoops;
	public static boolean toggleFlag;
	public int valueCount;
	/**
	 * Starts at 1000 until a caller sets it.
	 */
	public int formatId = 1000;
	public DataSet traces = new DataSet();
	public JTextField slopeSetting = new JTextField();
	protected SeriesResults results = new SeriesResults();

	public AppConfig(int valueCount) { this.valueCount = valueCount; }

	public SeriesResults getResults() { return results; }
	public void updateX() {}
	public void updateP() {}
}
