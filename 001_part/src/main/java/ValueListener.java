public interface ValueListener
{
    void onValueChanged(String name,Object value);
}
