// Static guard flag ParameterTool toggles when RunMode.level is set.
public class LoopSwitch
{
    /**
     * As a static boolean it starts false.
     */
    public static boolean singlePass;
}
