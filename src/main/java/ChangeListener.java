/** Told by a ListenerList that its source changed. */
public interface ChangeListener
{
    /**
     * source is the object the ListenerList reports as changed.
     */
    void onChanged(Object source);
}
