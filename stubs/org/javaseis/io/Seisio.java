// A small working replacement of outside code (the JavaSeis reader), written from JavaSeisViewerWidget's calls:
// a dataset is a properties file (dims, axisN.*, byteOrder, dataType, traceFormat, properties, propertyN.*)
// with its float samples in the file beside it named as it plus ".trc".
package org.javaseis.io;

import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Properties;

import org.javaseis.grid.GridDefinition;
import org.javaseis.properties.DataDefinition;
import org.javaseis.properties.TraceProperties;

public class Seisio
{
	protected String path;
	protected Properties p = new Properties();
	protected GridDefinition grid;
	protected DataDefinition data;

	public Seisio(String path)
	{
		this.path = path;
	}

	public static boolean isJavaSeis(String path)
	{
		try
		{
			Seisio s = new Seisio(path);
			s.open("r");
			return s.p.containsKey("dims");
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// reads the description; the mode is not used, the replacement only reads
	public void open(String mode) throws Exception
	{
		try (FileInputStream in = new FileInputStream(path))
		{
			p.load(in);
		}
		grid = new GridDefinition(p);
		data = new DataDefinition(p);
	}

	public void close() {}

	public GridDefinition getGridDefinition() { return grid; }
	public DataDefinition getDataDefinition() { return data; }
	public TraceProperties getTraceProperties() { return new TraceProperties(p); }

	// the traces of one frame, [trace][sample]
	public float[][] readFrame(int hypercube, int volume, int frame) throws Exception
	{
		int n = (int) grid.getNumSamplesPerTrace(), m = (int) grid.getNumTracesPerFrame();
		long index = ((long) hypercube * grid.getNumVolumesPerHypercube() + volume) * grid.getNumFramesPerVolume() + frame;
		byte[] b = new byte[n * m * 4];
		try (RandomAccessFile f = new RandomAccessFile(path + ".trc", "r"))
		{
			f.seek(index * b.length);
			f.readFully(b);
		}
		ByteBuffer buf = ByteBuffer.wrap(b).order(data.getByteOrderString().startsWith("L") ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		float[][] traces = new float[m][n];
		for (int t = 0; t < m; t++)
			for (int s = 0; s < n; s++)
				traces[t][s] = buf.getFloat();
		return traces;
	}
}
