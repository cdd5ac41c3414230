// Static guard flags; nothing sets them.
public class RuntimeFlags
{
    /**
     * All start as false or 0.
     */
    public static boolean altMode, strict;
    public static int state;
    public static int breakFlag;
}
