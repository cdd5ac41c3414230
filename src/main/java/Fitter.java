// Smooths a trace by fitting it with the running mean over a window of samples.
public class Fitter
{
    // the mean of the size samples centred on each sample (fewer at the ends)
    protected float[] mean(float[] data, int size)
    {
        // h is half the window: size 5 gives h 2, a window of i-2..i+2; size 4 also gives 5
        // samples; size 1 or less gives h 0 and copies the data
        int h = Math.max(size, 1) / 2, n = data.length;
        float[] m = new float[n];
        double sum = 0;
        for (int i = 0, lo = 0, hi = 0; i < n; i++)
        {
            // a running sum: samples entering the window are added and leaving ones taken off, one
            // pass over the data
            for (; hi < n && hi <= i + h; hi++) sum += data[hi];
            for (; lo < i - h; lo++) sum -= data[lo];
            // hi - lo is the number of samples in the window, e.g. 3 at i = 0 with h 2
            m[i] = (float) (sum / (hi - lo));
        }
        return m;
    }

    // each sample becomes the fitted mean plus offset
    public void smooth(float[] data, float offset, int size)
    {
        float[] m = mean(data, size);
        for (int i = 0; i < data.length; i++) data[i] = m[i] + offset;
    }

    // blend moves each sample by strength toward the mean, else replaces it; log fits the mean of log(1+|x|), keeping the sign
    public void smooth(float[] data, float strength, int size, boolean blend, boolean log)
    {
        float[] x = data.clone();
        if (log) for (int i = 0; i < x.length; i++) x[i] = (float) Math.log1p(Math.abs(x[i]));
        float[] m = mean(x, size);
        for (int i = 0; i < data.length; i++)
        {
            // expm1 inverts log1p; the sign comes from the original sample
            float fit = log ? Math.copySign((float) Math.expm1(m[i]), data[i]) : m[i];
            // strength 0 keeps the sample, 1 puts it on the fit
            data[i] = blend ? data[i] + strength * (fit - data[i]) : fit;
        }
    }
}
