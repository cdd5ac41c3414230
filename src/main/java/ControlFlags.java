// Static guard; nothing sets it.
public class ControlFlags
{
    /**
     * Stays at 0, the Java default for a static int.
     */
    public static int guard;
}
