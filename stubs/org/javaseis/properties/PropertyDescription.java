// A small working replacement of outside code (a JavaSeis trace header entry), read from the dataset's properties.
package org.javaseis.properties;

import java.util.Properties;

public class PropertyDescription
{
	protected String label, description, format;
	protected int count, offset;

	public PropertyDescription(Properties p, String key)
	{
		label = p.getProperty(key + "label", "");
		description = p.getProperty(key + "description", "");
		format = p.getProperty(key + "format", "");
		count = Integer.parseInt(p.getProperty(key + "count", "1"));
		offset = Integer.parseInt(p.getProperty(key + "offset", "0"));
	}

	public String getLabel() { return label; }
	public String getDescription() { return description; }
	public String getFormatString() { return format; }
	public int getCount() { return count; }
	public int getOffset() { return offset; }
}
