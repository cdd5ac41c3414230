// A small working replacement of outside code (the JavaSeis trace header list), read from the dataset's properties.
package org.javaseis.properties;

import java.util.Properties;

public class TraceProperties
{
	protected PropertyDescription[] list;

	public TraceProperties(Properties p)
	{
		list = new PropertyDescription[Integer.parseInt(p.getProperty("properties", "0"))];
		for (int i = 0; i < list.length; i++)
			list[i] = new PropertyDescription(p, "property" + i + ".");
	}

	public PropertyDescription[] getTraceProperties() { return list; }
}
