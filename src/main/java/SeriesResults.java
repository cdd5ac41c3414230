import java.util.HashMap;

// Values computed per trace, keyed by group, name and trace name.
public class SeriesResults extends HashMap<String, Double>
{
	/**
	 * Key is group, name and trace joined by newlines, e.g. "g\nn\nt".
	 */
	public void put(String group, String name, String trace, double v) { put(group + "\n" + name + "\n" + trace, v); }
}
