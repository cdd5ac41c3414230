import java.util.Arrays;

// A BandGainPanel's gain curve: a gain at each band frequency, joined linearly and level beyond the end bands.
public class GainCurve
{
    protected double[][] bands = new double[0][];

    /**
     * resizing discards every band
     */
    public void setSize(int n) { bands = new double[n][2]; }
    public void setBand(int i, double gain, double freq) { bands[i][0] = freq; bands[i][1] = gain; }

    // puts the bands in order of frequency
    public void update() { Arrays.sort(bands, (a, b) -> Double.compare(a[0], b[0])); }

    // makes the first count traces hold n samples of the curve, from frequency start by step, each at most max
    public void render(DataSet ds, int count, double max, float start, float step, int n)
    {
        float[] v = new float[n];
        for (int j = 0; j < n; j++)
        {
            double f = start + j * step, g = bands[bands.length - 1][1];
            // walks down from the highest band while f lies at or below it, ending on f's segment;
            // above the top band g keeps the top gain, below the first it takes the first gain.
            // E.g. bands (100 Hz, 2) and (200 Hz, 4) give 3 at 150 Hz. At least one band is
            // required
            for (int k = bands.length - 1; k >= 0 && f <= bands[k][0]; k--)
                g = k == 0 || f == bands[k][0] ? bands[k][1]
                        : bands[k - 1][1] + (bands[k][1] - bands[k - 1][1]) * (f - bands[k - 1][0]) / (bands[k][0] - bands[k - 1][0]);
            v[j] = (float) Math.min(max, g);
        }
        for (int i = 0; i < count; i++)
            ds.getTrace(i).buffer = new AudioBuffer(v.clone(), step);
    }
}
