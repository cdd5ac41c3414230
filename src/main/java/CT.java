// Static guard flags; nothing sets them.
public class CT
{
    /**
     * Static, so one value is shared program-wide; false until set.
     */
    public static boolean active;
}
