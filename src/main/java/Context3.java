import java.util.HashMap;

// Where a table comes from (survey geometry or an import), and the shared values of the current run: one map, which
// the sources and the export node name three ways.
public enum Context3
{
	Geometry, Import;

	public static HashMap<String, Object> values = new HashMap<String, Object>(), attributes = values, properties = values;
}
