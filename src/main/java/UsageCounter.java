// Static guard counter read by AnglePanel; nothing sets it.
public class UsageCounter
{
    /**
     * Static, so every reader shares one value; it starts at 0.
     */
    public static int count;
}
