// State of a job kept in the FileStore.
public enum JobStatus
{
    /**
     * Constant order is declaration order, as values() and ordinal() return it.
     */
    Waiting, Working, FinishedSuccess, FinishedFailure, FinishedHalted
}
