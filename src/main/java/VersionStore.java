import java.util.ArrayList;

// The named versions of the open project; listeners are told when one is added.
public class VersionStore
{
    protected ArrayList<String> versions = new ArrayList<String>();
    protected ArrayList<ItemsListener> listeners = new ArrayList<ItemsListener>();

    public void addListener(ItemsListener listener)
    {
        listeners.add(listener);
    }

    public ArrayList<String> getVersions()
    {
        // Returns a copy, so changing it leaves the store as it is.
        return new ArrayList<String>(versions);
    }

    public String createVersion(String name)
    {
        // Duplicate names are kept.
        versions.add(name);
        // Loops over a copy, so a listener may add listeners while it is being told.
        for (ItemsListener l : new ArrayList<ItemsListener>(listeners))
            l.versionChanged(name, VersionChange.VersionAdded);
        return name;
    }
}
