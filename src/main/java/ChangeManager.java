// Counts the changes committed while tracking is active; clear forgets them.
public class ChangeManager
{
    public static boolean active;

    private static final ChangeManager manager = new ChangeManager();

    protected int changes;

    public static ChangeManager getInstance()
    {
        return manager;
    }

    public void commit()
    {
        // Commits while inactive are not counted; clear resets the count either way.
        if (active) changes++;
    }

    public void clear()
    {
        changes = 0;
    }
}
