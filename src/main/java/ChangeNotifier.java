/*
 * Holds listeners only weakly, so a listener that nothing else keeps alive can be collected and is
 * then skipped. fire walks a copy of the list, so adding listeners while one is being told does
 * not disturb the loop; an exception from one listener is logged and the rest are still told.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Weak list of ValueListeners told when a value changes; callers spell fire several ways. */
public class ChangeNotifier
{
    /**
     * Cleared references stay in the list; fire skips them but nothing removes them.
     */
    protected ArrayList<WeakReference<ValueListener>> listeners = new ArrayList<WeakReference<ValueListener>>();

    public void addListener(ValueListener l)
    {
        // Null listeners are ignored.
        if (l != null)
            listeners.add(new WeakReference<ValueListener>(l));
    }

    public void fire(Object source, Object value)
    {
        for (WeakReference<ValueListener> ref : new ArrayList<WeakReference<ValueListener>>(listeners))
        {
            ValueListener l = ref.get();
            try
            {
                if (l != null)
                    l.onValueChanged(source, value);
            }
            catch (Exception ex)
            {
                ErrorLog.log(ex);
            }
        }
    }

    public void fireChange(Object source, Object value) { fire(source, value); }

    public void fireChanged(Object source, Object value) { fire(source, value); }

    public void notifyChange(Object source, Object value) { fire(source, value); }

    public void notifyListeners(Object source, Object value) { fire(source, value); }
}
