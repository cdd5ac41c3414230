import java.util.HashMap;

// Named values that describe a project to build (folder, name, files, options).
public class Parameters
{
	/**
	 * Keys are unique; putting a key again replaces its value. Order is not kept.
	 */
	public HashMap<String, Object> values = new HashMap<String, Object>();
}
