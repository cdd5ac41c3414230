// Shot or receiver mode of the caption editors; mode and flag are static guards that start at 0.
public enum Flags4
{
    Shot, Receiver;

    public static int mode;
    public static int flag;

    /**
     * the description equals the constant's name, e.g. "Shot"
     */
    public final String Description = name();
}
