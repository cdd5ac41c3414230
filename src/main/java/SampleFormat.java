// SEG-Y trace sample formats by format code, with their size in bytes.
public enum SampleFormat
{
	/**
	 * Bytes per sample set the trace length: 1000 IEEE samples take 4000 bytes.
	 */
	INVALID(0, 0), IBM(1, 4), INT32(2, 4), INT16(3, 2), IEEE(5, 4), INT8(8, 1);

	public final int Code;
	public final int BytesPerSample;

	SampleFormat(int code, int bytes)
	{
		Code = code;
		BytesPerSample = bytes;
	}

	public static SampleFormat getFormat(int code)
	{
		for (SampleFormat f : values())
			if (f.Code == code) return f;
		// Unknown codes give INVALID, with 0 bytes per sample.
		return INVALID;
	}

	public String getLabel()
	{
		return name();
	}
}
