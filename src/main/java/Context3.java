import java.util.HashMap;

// Where a table comes from (survey geometry or an import), and the current run's shared values: one map, three names.
public enum Context3
{
	Geometry, Import;

	/**
	 * All three names refer to one map, so a put under any shows under all.
	 */
	public static HashMap<String, Object> values = new HashMap<String, Object>(), attributes = values, properties = values;
}
