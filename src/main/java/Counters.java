// Static guard counter read by ControlPanel and ProfileData2; starts at 0.
public class Counters
{
    /**
     * Shared by every reader; Java starts it at 0.
     */
    public static int count;
}
