// One message slot of a ProgressMonitor: the latest text and whether it is unread.
public class MessageSlot
{
    final ProgressMonitor owner;
    public boolean active = false;
    public String text = "";

    MessageSlot(ProgressMonitor owner)
    {
        this.owner = owner;
    }
}
