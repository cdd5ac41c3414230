/*
 * Reads SEG-Y-style files. load takes the binary header and derives the trace count. read then
 * adds the chosen traces to a DataSet, with header values decoded through the FileTypes and
 * samples converted from the header's format. Byte order comes from the binary header, so the same
 * code reads either order. Several getters are other names for the same values.
 */
import java.io.File;
import java.io.RandomAccessFile;

// A SEG-Y (or SEI, the same layout in either byte order) trace file: 3200-byte text header,
// 400-byte binary header, then traces of a 240-byte header and samples in the header's format.
public class Track
{
	protected String path;
	protected SegyBinaryHeaderModel header = new SegyBinaryHeaderModel();
	protected int traceCount;
	protected boolean valid;
	protected FileTypes fileTypes;

	public void load(String path)
	{
		this.path = path;
		valid = false;
		traceCount = 0;
		try (RandomAccessFile file = new RandomAccessFile(path, "r"))
		{
			byte[] bytes = new byte[400];
			file.seek(3200);
			file.readFully(bytes);
			header.loadHeader(bytes);
			// On a bad format or no samples, load returns with valid false and no traces.
			if (!header.isValidFormat() || header.samplesPerTrace < 1) return;
			// Counts whole traces after the 3600 header bytes: 3600 + 3 × 1240 bytes with a
			// 1240-byte stride gives 3, and the division drops a partial trailing trace.
			traceCount = (int) ((file.length() - 3600) / header.traceStride);
			valid = true;
		}
		catch (Exception e)
		{
			// A read failure is only logged, and valid stays false.
			ErrorLog.log(e);
		}
	}

	public void open(String path)
	{
		load(path);
	}

	public boolean isOpen()
	{
		return valid;
	}

	public boolean isValid()
	{
		return valid;
	}

	public SegyBinaryHeaderModel getBinaryHeader()
	{
		return header;
	}

	public SegyBinaryHeaderModel getFormat()
	{
		return header;
	}

	public int getTraceCount()
	{
		return traceCount;
	}

	public int getCount()
	{
		return traceCount;
	}

	public int getLength()
	{
		return traceCount;
	}

	public int getTraceSize()
	{
		return header.traceStride;
	}

	public String getPath()
	{
		return path;
	}

	public String getName()
	{
		return path == null ? null : new File(path).getName();
	}

	public void setFileTypes(FileTypes fileTypes)
	{
		this.fileTypes = fileTypes;
	}

	// adds the given traces to the data set: header fields as the file types define them, and/or samples
	public void read(DataSet data, int[] indices, int count, boolean headers, boolean samples) throws Exception
	{
		// Sets up the data set's header columns once, before any trace is decoded.
		if (headers && fileTypes != null) fileTypes.configure(data.getHeaders());
		try (RandomAccessFile file = new RandomAccessFile(path, "r"))
		{
			byte[] bytes = new byte[240];
			// The loop ends at the first index past the last trace, so no later index is read even
			// if it is in range.
			for (int i = 0; i < count && indices[i] < traceCount; i++)
			{
				Trace trace = data.addTrace();
				file.seek(3600L + (long) indices[i] * header.traceStride);
				file.readFully(bytes);
				if (headers && fileTypes != null) fileTypes.decode(java.nio.ByteBuffer.wrap(bytes).order(header.byteOrder), 0, trace.getHeaderValues());
				// readSamples opens the file again for each trace.
				if (samples) trace.buffer = new AudioBuffer(readSamples(indices[i]), header.sampleIntervalMs);
			}
		}
	}

	public void readSamples(DataSet data, int[] indices, int count, boolean headers, boolean samples) throws Exception
	{
		read(data, indices, count, headers, samples);
	}

	// the samples of one trace as floats
	public float[] readSamples(int trace) throws Exception
	{
		try (RandomAccessFile file = new RandomAccessFile(path, "r"))
		{
			byte[] bytes = new byte[header.traceStride - 240];
			// Samples follow the 240-byte trace header.
			file.seek(3600L + (long) trace * header.traceStride + 240);
			file.readFully(bytes);
			java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(bytes).order(header.byteOrder);
			float[] samples = new float[header.samplesPerTrace];
			for (int i = 0; i < samples.length; i++)
			{
				switch (header.format)
				{
				case IBM: samples[i] = ibmToFloat(b.getInt()); break;
				case IEEE: samples[i] = b.getFloat(); break;
				case INT32: samples[i] = b.getInt(); break;
				case INT16: samples[i] = b.getShort(); break;
				// Any other format reads one signed byte per sample.
				default: samples[i] = b.get(); break;
				}
			}
			return samples;
		}
	}

	// IBM System/360 single precision: sign, base-16 exponent biased by 64, 24-bit fraction
	static float ibmToFloat(int bits)
	{
		double fraction = (bits & 0x00ffffff) / (double) 0x01000000;
		// Example: 0x41100000 has exponent 65, giving 16^1, and fraction 0x100000 / 0x1000000 =
		// 1/16, so the result is 1.0; with bit 31 set it would be -1.0.
		double value = fraction * Math.pow(16, ((bits >>> 24) & 0x7f) - 64);
		return (float) (bits < 0 ? -value : value);
	}
}
