// Static guard flag read by ItemSlot; starts at 0.
public class Tracking
{
    /**
     * Static, so every reader shares one value; nothing here resets it.
     */
    public static int active;
}
