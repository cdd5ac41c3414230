/*
 * Holds a sample array with the time origin and spacing that place it; the array starts empty, so
 * sampleCount is zero until setSamples is called.
 */
import java.util.Arrays;

// The samples of a scene element with their time origin and spacing.
public class Raster
{
    protected float[] samples = new float[0];
    protected double origin;
    protected double spacing;

    public int sampleCount()
    {
        return samples.length;
    }

    public void copySamples(float[] values)
    {
        // Copies as many samples as both arrays hold, and a longer target keeps its tail
        // unchanged.
        System.arraycopy(samples, 0, values, 0, Math.min(values.length, samples.length));
    }

    public void setSamples(float[] values, int count)
    {
        samples = Arrays.copyOf(values, count);
    }

    public double getOrigin()
    {
        return origin;
    }

    public void setOrigin(double origin)
    {
        this.origin = origin;
    }

    public double getSpacing()
    {
        return spacing;
    }

    public void setSpacing(double spacing)
    {
        this.spacing = spacing;
    }
}
