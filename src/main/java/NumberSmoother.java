// Smooths samples with a centred running mean over a length of samples, in a work buffer that grows as needed.
public class NumberSmoother
{
    protected float[] buffer;

    public NumberSmoother(int size)
    {
        buffer = new float[size];
    }

    public void smooth(float[] values, float length)
    {
        // Half width: length 5 or 4 gives h 2, five samples; below 1 gives h 0, no change.
        int n = values.length, h = Math.max(1, Math.round(length)) / 2;
        if (buffer.length < n) buffer = new float[n];
        // Means read the copy, so smoothed values never feed later ones.
        System.arraycopy(values, 0, buffer, 0, n);
        for (int i = 0; i < n; i++)
        {
            // At the ends the window shrinks, and the sum is divided by the samples actually
            // taken.
            int lo = Math.max(0, i - h), hi = Math.min(n - 1, i + h);
            float sum = 0;
            for (int k = lo; k <= hi; k++) sum += buffer[k];
            values[i] = sum / (hi - lo + 1);
        }
    }
}
