// Static guard flag read by ControlPanel; starts at 0.
public class StateFlags
{
    /**
     * This is static, so one value serves the whole application.
     */
    public static int value;
}
