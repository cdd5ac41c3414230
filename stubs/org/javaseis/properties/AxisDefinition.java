// A small working replacement of outside code (a JavaSeis axis), read from the dataset's properties.
package org.javaseis.properties;

import java.util.Properties;

/**
 * Keys missing from the properties fall back to defaults: an empty label, units and domain, a
 * length of 1, origins of 0 and deltas of 1.
 */
public class AxisDefinition
{
	public final String label, units, domain;
	protected long length, logicalOrigin, logicalDelta;
	protected double physicalOrigin, physicalDelta;

	public AxisDefinition(Properties p, String key)
	{
		label = p.getProperty(key + "label", "");
		units = p.getProperty(key + "units", "");
		domain = p.getProperty(key + "domain", "");
		length = Long.parseLong(p.getProperty(key + "length", "1"));
		logicalOrigin = Long.parseLong(p.getProperty(key + "logicalOrigin", "0"));
		logicalDelta = Long.parseLong(p.getProperty(key + "logicalDelta", "1"));
		physicalOrigin = Double.parseDouble(p.getProperty(key + "physicalOrigin", "0"));
		physicalDelta = Double.parseDouble(p.getProperty(key + "physicalDelta", "1"));
	}

	public long getLength() { return length; }
	public long getLogicalOrigin() { return logicalOrigin; }
	public long getLogicalDelta() { return logicalDelta; }
	public double getPhysicalOrigin() { return physicalOrigin; }
	public double getPhysicalDelta() { return physicalDelta; }
}
