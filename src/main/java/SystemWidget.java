// The Tools menu's system widget: the free-memory monitor.
public class SystemWidget extends MemoryMonitorPanel
{
    public SystemWidget()
    {
        // The widget is the monitor itself, and nothing else is added.
        super(1);
    }
}
