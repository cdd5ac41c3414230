// Told when jobs are added to or removed from the FileStore.
public interface StoreListener
{
    /**
     * There are no arguments, so a listener must query the FileStore itself.
     */
    void onStoreChanged();
}
