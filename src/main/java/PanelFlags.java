// Static guard flag read by ParameterSettingsPanel; nothing sets it.
public class PanelFlags
{
    /**
     * Static, so one value is shared program-wide; false by default.
     */
    public static boolean flag;
}
