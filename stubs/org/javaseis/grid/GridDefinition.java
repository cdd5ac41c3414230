// A small working replacement of outside code (the JavaSeis grid): the axes of a dataset,
// axis 0 samples, 1 traces, 2 frames, 3 volumes, 4 hypercubes.
package org.javaseis.grid;

import java.util.Properties;

import org.javaseis.properties.AxisDefinition;

/**
 * Builds one axis from the axisN. keys for each index below the dims property; a missing dims
 * makes parseInt throw.
 */
public class GridDefinition
{
	protected AxisDefinition[] axes;

	public GridDefinition(Properties p)
	{
		axes = new AxisDefinition[Integer.parseInt(p.getProperty("dims"))];
		for (int i = 0; i < axes.length; i++)
			axes[i] = new AxisDefinition(p, "axis" + i + ".");
	}

	public int getNumDimensions() { return axes.length; }
	public AxisDefinition getAxis(int i) { return axes[i]; }
	public long getNumSamplesPerTrace() { return getAxisLength(0); }
	public long getNumTracesPerFrame() { return getAxisLength(1); }
	public long getNumFramesPerVolume() { return getAxisLength(2); }
	public long getNumVolumesPerHypercube() { return axes.length > 3 ? getAxisLength(3) : 1; }
	public long getAxisLength(int i) { return axes[i].getLength(); }
	public long getAxisLogicalOrigin(int i) { return axes[i].getLogicalOrigin(); }
	public long getAxisLogicalDelta(int i) { return axes[i].getLogicalDelta(); }
	public double getAxisPhysicalOrigin(int i) { return axes[i].getPhysicalOrigin(); }
	public double getAxisPhysicalDelta(int i) { return axes[i].getPhysicalDelta(); }
	public String getAxisLabelString(int i) { return axes[i].label; }
	public String getAxisUnitsString(int i) { return axes[i].units; }
	public String getAxisDomainString(int i) { return axes[i].domain; }
}
