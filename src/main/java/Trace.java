// One trace of a data set: its name, header values, sample buffer and flags.
public class Trace
{
	public String name = "";
	/**
	 * display starts as the same object as state, so a change through either shows in both until
	 * display is reassigned.
	 */
	public TraceState state = new TraceState(), display = state;
	public boolean enabled = true, visible = true, included = true, valid = true, excluded, muted, dead;
	public float dValue, eValue, ratio, partialF;
	public AudioBuffer buffer;
	protected ItemStats stats = new ItemStats();
	public ItemStats getStats() { return stats; }
	protected DataRow values = new DataRow();
	/**
	 * DoubleAdder lets threads add adjustments at the same time; read the total with sum().
	 */
	protected java.util.concurrent.atomic.DoubleAdder adjustment = new java.util.concurrent.atomic.DoubleAdder();

	public DataRow getValues() { return values; }
	public TraceState state() { return state; }
	public AudioBuffer getBuffer() { return getRenderer(); }
	public boolean hasBuffer() { return buffer != null; }
	public java.util.concurrent.atomic.DoubleAdder getAdjustment() { return adjustment; }

	// the buffer a node writes into (a spectrum, a series, contour levels), made empty when the trace has none
	public AudioBuffer getRenderer()
	{
		// After the first call the buffer exists, so hasBuffer and its aliases return true even
		// with no samples.
		if (buffer == null) buffer = new AudioBuffer(new float[0], 0f);
		return buffer;
	}

	// the names other callers use
	public ValueSink data() { return values; }
	public ValueSink getHeader() { return values; }
	public ValueSink getData() { return values; }
	public ValueSink getFields() { return values; }
	public ValueSink axis() { return values; }
	public ValueSink getCoordinates() { return values; }
	public DataRow getRow() { return values; }
	public ValueSink getHeaderValues() { return values; }
	public ValueSink getProperties() { return values; }
	/**
	 * getAudio and audio may return null, while getSamples and getBuffer never do.
	 */
	public AudioBuffer getAudio() { return buffer; }
	public AudioBuffer audio() { return buffer; }
	public AudioBuffer getSamples() { return getRenderer(); }
	public boolean hasAudio() { return buffer != null; }
	public boolean hasData() { return buffer != null; }
	public boolean hasSamples() { return buffer != null; }
}
