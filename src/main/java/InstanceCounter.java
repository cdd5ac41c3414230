// Static guard counter read by ItemSlot; starts at 0.
public class InstanceCounter
{
    /**
     * Static, so the count is shared across all users; nothing here resets it.
     */
    public static int count;
}
