// Spectrogram of one trace: amplitude spectra of short sliding windows (rows: frequency, columns: time) and the whole-trace spectrum
public class SpectrumData
{
	/**
	 * Each spectrogram column covers up to 64 samples and starts 8 samples after the one before.
	 */
	public static final int WINDOW = 64, HOP = 8;
	protected float[] samples;
	protected double sampleRate = 500;
	protected float[][] values;
	protected float[] spectrum;
	protected float maximum;

	// sampleRate in samples per second
	public void compute(float[] data, double sampleRate, double startTime)
	{
		// Copied so later changes to the caller's array leave the kept samples unchanged.
		samples = data.clone();
		this.sampleRate = sampleRate;
	}

	public void process()
	{
		// For example, with 1000 samples w is 64 and cols is 1 + 936 / 8 = 118. With 100 samples w
		// is 50 and cols is 1 + 50 / 8 = 7.
		int n = samples.length, w = Math.min(WINDOW, n / 2), cols = 1 + (n - w) / HOP;
		// There is one row per frequency bin, n/2 of them, the same count amplitudes returns.
		values = new float[n / 2][cols];
		for (int c = 0; c < cols; c++)
		{
			float[] a = amplitudes(c * HOP, w);
			for (int f = 0; f < a.length; f++)
				values[f][c] = a[f];
		}
		spectrum = amplitudes(0, n);
	}

	// amplitude spectrum (DFT with a Hann taper) of len samples from start, at the trace's n/2 frequencies
	protected float[] amplitudes(int start, int len)
	{
		int bins = samples.length / 2;
		float[] out = new float[bins];
		for (int k = 0; k < bins; k++)
		{
			double re = 0, im = 0;
			for (int i = 0; i < len; i++)
			{
				// The Hann weight goes from 0 up to 1 and back to 0 across the window, and max(len
				// - 1, 1) keeps a one-sample window from dividing by zero. The phase uses bins, so
				// bin k is k * sampleRate / n Hz whatever len is.
				double v = samples[start + i] * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / Math.max(len - 1, 1))), p = Math.PI * k * i / bins;
				re += v * Math.cos(p);
				im -= v * Math.sin(p);
			}
			// Dividing by len keeps short and long windows comparable.
			out[k] = (float) (Math.hypot(re, im) / len);
		}
		return out;
	}

	// to decibels above a floor: dynamicRange below the peak when auto, else the given floor level
	public void applyLevels(float dynamicRange, float floorLevel, boolean auto)
	{
		float peak = -Float.MAX_VALUE;
		for (float[] row : values)
			for (int c = 0; c < row.length; c++)
				peak = Math.max(peak, row[c] = (float) (20 * Math.log10(row[c] + 1e-12)));
		float floor = auto ? peak - dynamicRange : floorLevel;
		maximum = 0;
		for (float[] row : values)
			for (int c = 0; c < row.length; c++)
				maximum = Math.max(maximum, row[c] = Math.max(0, row[c] - floor));
	}

	public boolean hasData() { return values != null; }
	public float[][] getValues() { return values; }
	public float[] getSpectrum() { return spectrum; }
	public float getMaximum() { return maximum; }
	/**
	 * For example, 500 samples per second over 1000 samples gives 0.5 Hz per row.
	 */
	public float getFrequencyStep() { return (float) (sampleRate / samples.length); }
	/**
	 * For example, a HOP of 8 at 500 samples per second gives 16 ms per column.
	 */
	public double getTimeStep() { return 1000.0 * HOP / sampleRate; }
}
