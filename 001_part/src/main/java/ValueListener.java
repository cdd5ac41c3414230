/**
 * Callback receiving the object that changed and its new value.
 */
public interface ValueListener
{
    void onValueChanged(Object source,Object value);
}
