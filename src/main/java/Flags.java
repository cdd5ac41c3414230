// Static guard flags read by the batch source and the clipping node; nothing sets them.
public class Flags
{
    /**
     * both static ints start at 0, so every test sees 0
     */
    public static int loopGuard, enabled;
}
