// The block of trace samples a processing node reads and writes: samples, sample interval and gain.
public class AudioBuffer
{
    protected float[] samples;
    protected float sampleInterval;
    protected float gain = 1f;

    public AudioBuffer(float[] samples, float sampleInterval)
    {
        // The array is kept, not copied, so changes made by the caller show here.
        this.samples = samples;
        this.sampleInterval = sampleInterval;
    }

    public int getLength()
    {
        return samples.length;
    }

    public int length()
    {
        return samples.length;
    }

    public int getSampleCount()
    {
        return samples.length;
    }

    public int getCount()
    {
        return samples.length;
    }

    public float getSampleInterval()
    {
        return sampleInterval;
    }

    public float getSampleSpacing()
    {
        return sampleInterval;
    }

    public float getSpacing()
    {
        return sampleInterval;
    }

    public float getRate()
    {
        return sampleInterval;
    }

    public void setInterval(float interval)
    {
        sampleInterval = interval;
    }

    // Replaces the samples by the first count values, resizing.
    public void setData(float[] values, int count)
    {
        // copyOf pads with zeros when count exceeds values.length. The gain goes back to 1 because
        // the new values are taken as they are.
        samples = java.util.Arrays.copyOf(values, count);
        gain = 1f;
    }

    public void set(float[] values, int count)
    {
        setData(values, count);
    }

    public void setGain(float gain)
    {
        this.gain = gain;
    }

    // Copies the samples, with the gain applied, into values.
    public void read(float[] values)
    {
        // Copies only as many values as both arrays hold.
        for (int i = 0; i < Math.min(values.length, samples.length); i++)
            values[i] = samples[i] * gain;
    }

    public void getSamples(float[] values)
    {
        read(values);
    }

    // Replaces the first count samples; they are taken as already gained.
    public void write(float[] values, int count)
    {
        // Bakes the current gain into the stored samples first, so those not overwritten keep
        // their gained value. Example: gain 2, samples 1,1,1, and a write of 5 with count 1 gives
        // 5,2,2.
        read(samples);
        System.arraycopy(values, 0, samples, 0, Math.min(count, samples.length));
        gain = 1f;
    }

    public void setSamples(float[] values, int count)
    {
        setData(values, count);
    }

    // the names the generators use
    public void setValues(float[] values, int count) { setData(values, count); }
    protected float startTime;
    public void setStart(float start) { startTime = start; }
    public void setStartTime(float start) { setStart(start); }
    public void setSampleInterval(float interval) { setInterval(interval); }
    public void setScale(float interval) { setInterval(interval); }
    public void setOffset(float start) { setStart(start); }
    public float getStartTime() { return startTime; }
    public void copyTo(float[] values) { read(values); }
    // samples per second, the interval being in ms
    public double getSampleRate() { return 1000.0 / sampleInterval; }

    // Offset and scale that map the samples onto the short range.
    public float getOffset()
    {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float s : samples)
        {
            min = Math.min(min, s * gain);
            max = Math.max(max, s * gain);
        }
        // Midpoint of the gained extremes: min -2 and max 6 give 2. No samples gives 0.
        return samples.length == 0 ? 0f : (min + max) / 2f;
    }

    public float getScale()
    {
        float offset = getOffset(), peak = 0f;
        for (float s : samples)
            peak = Math.max(peak, Math.abs(s * gain - offset));
        // The largest deviation maps to 32767, so a peak of 4 gives 4/32767. A flat signal gives
        // 1, keeping the division defined.
        return peak == 0f ? 1f : peak / 32767f;
    }

    // Stores the samples as shorts of getScale()/getOffset() and returns their sum as a checksum.
    public float fillValues(short[] values)
    {
        float offset = getOffset(), scale = getScale(), sum = 0f;
        for (int i = 0; i < Math.min(values.length, samples.length); i++)
        {
            // Each short is round((gained sample - offset) / scale), which stays within +-32767.
            values[i] = (short) Math.round((samples[i] * gain - offset) / scale);
            // The checksum sums the gained floats, not the stored shorts.
            sum += samples[i] * gain;
        }
        return sum;
    }
}
