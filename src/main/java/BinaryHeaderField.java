// Fields of the 400-byte SEG-Y binary file header: offset within it and size in bytes.
public enum BinaryHeaderField
{
	/**
	 * Offsets count from the start of this header; SEG-Y stores these values big-endian.
	 */
	SampleIntervalMicro(16, 2), SamplesPerTrace(20, 2), FormatCode(24, 2);

	public final int ByteOffset;
	public final int ByteCount;

	BinaryHeaderField(int offset, int count)
	{
		ByteOffset = offset;
		ByteCount = count;
	}
}
