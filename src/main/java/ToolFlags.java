// Static guard flag read by SliderPanel; nothing sets it.
public class ToolFlags
{
    /**
     * This is static, so one value is shared; it defaults to false.
     */
    public static boolean singlePass;
}
