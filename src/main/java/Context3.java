import java.util.HashMap;

// Where a table comes from (survey geometry or an import), and the shared values of the current run.
public enum Context3
{
	Geometry, Import;

	public static HashMap<String, Object> attributes = new HashMap<String, Object>();
	public static HashMap<String, Object> values = new HashMap<String, Object>();
	public static HashMap<String, Object> properties = new HashMap<String, Object>();
}
