// Static run level read by ParameterTool; nothing sets it.
public class RunMode
{
    /**
     * Static, starting at 0.
     */
    public static int level;
}
