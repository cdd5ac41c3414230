// Run state of a PersistableItem job.
public enum ItemStatus
{
    /**
     * Constant order is declaration order, as values() and ordinal() return it.
     */
    Pending, Running, Finished, Failed, Aborted
}
