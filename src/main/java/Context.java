// The run state a SequenceTask shares with the steps of its flow.
public class Context
{
    /**
     * False until set; public so the flow's steps read and write it directly.
     */
    public boolean active;
}
