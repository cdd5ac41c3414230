// An item whose value's length sizes the records of an index.
public class SizedItem
{
    public AudioBuffer value;

    public SizedItem(AudioBuffer value)
    {
        // Stored as given.
        this.value = value;
    }
}
