// The root configuration a BaseItem starts with, and a static guard flag (false).
public enum Config2
{
    Root;

    /**
     * A plain static field, shared program-wide and false until something sets it.
     */
    public static boolean flag;
}
