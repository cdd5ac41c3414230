// Receives a background job's progress and messages; callers' spellings forward to the slots.
public interface ProgressListener
{
    void setPercent(double value);

    void setStage(String message);

    void setSubStage(String message);

    void setNote(String message);

    void setFooter(String message);

    void flush();

    /**
     * setProgress and update forward to setPercent, setStatus to setStage, setMessage to setNote.
     */
    default void setProgress(double value)
    {
        setPercent(value);
    }

    default void update(double value)
    {
        setPercent(value);
    }

    default void setStatus(String message)
    {
        setStage(message);
    }

    default void setMessage(String message)
    {
        setNote(message);
    }
}
