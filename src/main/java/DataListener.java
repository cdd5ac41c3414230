// A FileStore entry listener under the job table's name.
public interface DataListener extends EntryListener
{
}
