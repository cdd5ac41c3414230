// One station of a generator node's (SpectrumTask's) synthetic survey lines; the static fields are guard flags that start at 0.
public class Flags5
{
    public static int guard, breakFlag, mode;

    public int number;
    public double position, velocity, delay, slope;

    /**
     * every field starts at 0 or 0.0 until the caller sets it
     */
    public Flags5(BasePanel owner)
    {
    }
}
