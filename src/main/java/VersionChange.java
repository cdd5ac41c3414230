// What happened to a version in a VersionStore.
public enum VersionChange
{
    /**
     * The only constant; createVersion passes it to every listener.
     */
    VersionAdded
}
