import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class TrackTest
{
	// a SEG-Y file: text header, binary header (interval, samples, format code), traces of header + samples
	static File write(File dir, String name, ByteOrder order, int format, float[][] traces) throws Exception
	{
		int n = traces[0].length;
		ByteBuffer b = ByteBuffer.allocate(3600 + traces.length * (240 + 4 * n)).order(order);
		b.putShort(3216, (short) 4000).putShort(3220, (short) n).putShort(3224, (short) format);
		b.position(3600);
		for (float[] t : traces)
		{
			b.putInt(b.position() + 72, 1000 * t.length).position(b.position() + 240);
			for (float v : t)
				if (format == 1) b.putInt(ibm(v)); else b.putFloat(v);
		}
		File f = new File(dir, name);
		Files.write(f.toPath(), b.array());
		return f;
	}

	static int ibm(float f)
	{
		if (f == 0) return 0;
		double v = Math.abs(f);
		int e = 64;
		for (; v >= 1; e++) v /= 16;
		for (; v < 1.0 / 16; e--) v *= 16;
		return (f < 0 ? 0x80000000 : 0) | (e << 24) | (int) (v * 0x1000000);
	}

	@Test
	public void readsSegyAndSei() throws Exception
	{
		File dir = Files.createTempDirectory("track").toFile();
		float[][] data = { { 1.5f, -2.25f, 100f, 0f }, { 3f, 4f, 5f, 6f }, { -1f, 0.5f, 0.25f, 7f } };
		Track segy = new Track();
		segy.load(write(dir, "a.sgy", ByteOrder.BIG_ENDIAN, 1, data).getPath());
		assertTrue(segy.isValid());
		assertEquals(3, segy.getTraceCount());
		assertEquals(SampleFormat.IBM, segy.getFormat().format);
		assertEquals(4, segy.getBinaryHeader().samplesPerTrace);
		assertEquals(240 + 16, segy.getTraceSize());
		assertArrayEquals(data[0], segy.readSamples(0));
		FileTypes layout = new FileTypes();
		layout.initDefaults();
		segy.setFileTypes(layout);
		DataSet traces = new DataSet();
		segy.read(traces, new int[] { 1, 2 }, 2, true, true);
		assertEquals(2, traces.size());
		assertEquals(4000, traces.getTrace(1).getHeaderValues().getInt(traces.getHeaders().getFieldIndex("", "SourceX")));
		assertEquals(4, traces.getTrace(1).getSamples().getSampleCount());
		Track sei = new Track();
		sei.load(write(dir, "b.sei", ByteOrder.LITTLE_ENDIAN, 5, data).getPath());
		assertEquals(ByteOrder.LITTLE_ENDIAN, sei.getFormat().byteOrder);
		assertArrayEquals(data[2], sei.readSamples(2));
		File text = new File(dir, "c.txt");
		Files.write(text.toPath(), new byte[4000]);
		sei.load(text.getPath());
		assertFalse(sei.isValid());
	}
}
