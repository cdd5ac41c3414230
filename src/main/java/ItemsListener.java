// Told when a VersionStore's versions change.
public interface ItemsListener
{
    /**
     * Implementations receive the name and kind of each version change.
     */
    void versionChanged(String name, VersionChange change);
}
