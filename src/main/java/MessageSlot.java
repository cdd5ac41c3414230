// One message slot of a ProgressMonitor: the latest text and whether it is unread.
public class MessageSlot
{
    public boolean active = false;
    public String text = "";

    /**
     * The owner is not kept; a slot starts inactive with empty text.
     */
    MessageSlot(ProgressMonitor owner)
    {
    }
}
