// Static guard flag read by SmoothingNode; nothing sets it.
public class Control
{
    /**
     * Stays at 0, the Java default for a static int.
     */
    public static int loopMode;
}
