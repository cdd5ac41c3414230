// The recording system's settings (its channel count), read again from the kept settings on refresh.
public class SystemContext
{
    /**
     * It is created eagerly, so getInstance never returns null.
     */
    private static final SystemContext instance = new SystemContext();
    protected int channelCount;

    public static SystemContext getInstance() { return instance; }
    /**
     * The key is the class name, and the current count is passed as the default.
     */
    public static void refresh() { instance.channelCount = Prefs2.getInt(SystemContext.class.getName(), instance.channelCount); }
    public SystemContext getSettings() { return this; }
    public int getChannelCount() { return channelCount; }
}
