/*
 * One shared bus delivers events to listeners held through weak references, so registering does
 * not keep a listener alive. post walks a copy of the list, so listeners may register during
 * delivery. It skips listeners already collected and the event's own source. An exception from one
 * listener is logged and delivery goes on to the rest.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Passes events to the registered listeners (held weakly).
public class EventBus
{
    private static final EventBus bus = new EventBus();
    protected ArrayList<WeakReference<Described>> listeners = new ArrayList<WeakReference<Described>>();

    public static EventBus getInstance()
    {
        return bus;
    }

    public void register(Described listener)
    {
        // No duplicate check is made; a listener registered twice gets each event twice.
        listeners.add(new WeakReference<Described>(listener));
    }

    public static void showPoint(Object source, int index)
    {
        // The index is boxed as an Integer and passed as args.
        post(EventType.ShowPoint, source, index);
    }

    public static void showRecord(Object source, int index)
    {
        post(EventType.ShowRecord, source, index);
    }

    public static void post(EventType type, Object source, Object args)
    {
        for (WeakReference<Described> ref : new ArrayList<WeakReference<Described>>(bus.listeners))
        {
            Described l = ref.get();
            try
            {
                // The identity check means the poster never receives its own event.
                if (l != null && l != source) l.onEvent(type, source, args);
            }
            catch (Exception e)
            {
                ErrorLog.log(e);
            }
        }
    }
}
