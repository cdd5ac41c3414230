// A small working replacement of outside code (the JavaSeis sample format), read from the dataset's properties.
package org.javaseis.properties;

import java.util.Properties;

public class DataDefinition
{
	protected Properties p;

	public DataDefinition(Properties p)
	{
		this.p = p;
	}

	public String getByteOrderString() { return p.getProperty("byteOrder", "BIG_ENDIAN"); }
	public String getDataTypeString() { return p.getProperty("dataType", ""); }
	public String getTraceFormatString() { return p.getProperty("traceFormat", "FLOAT"); }
}
