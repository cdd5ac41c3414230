// Selects jobs of the FileStore.
public interface EntryFilter
{
    /**
     * job is null when the named job's binary file does not exist.
     */
    boolean accept(String name, DataFile job);
}
