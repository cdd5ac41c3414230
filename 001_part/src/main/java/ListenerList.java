/*
 * Keeps change listeners through weak references, so registering a listener does not keep it
 * alive. fireChanged calls each listener that is still reachable, in registration order, and
 * passes it the source.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ListenerList
{
    protected ArrayList<WeakReference<ChangeListener>> listeners =
        new ArrayList<WeakReference<ChangeListener>>();

    public void addListener(ChangeListener l)
    {
        try
        {
            if (l != null)
              listeners.add(new WeakReference<ChangeListener>(l));
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    public void fireChanged(Object source)
    {
      try
      {
        // Entries whose listener has been collected stay in the list until clearListeners. An
        // exception from one listener ends the loop and is logged, so later listeners miss that
        // event.
        for (WeakReference<ChangeListener> ref : listeners)
        {
          ChangeListener c = ref.get();
          try
          {
            if (c != null)
              c.onChanged(source);
          }
          catch (Exception ex){throw ex;}
        }
      }
      catch (Exception ex2)
      {
        ErrorLog.log(ex2);
      }
    }

    public void clearListeners()
    {
        listeners.clear();
    }


}
