/*
 * Each flow has a single source that hands on empty DataSets for a set number of batches. One
 * endless flow is stopped while running, and a short flow submitted afterwards must still finish.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class StopActionTest
{
    // a flow whose source hands on the given number of batches
    static SequenceTask flow(int batches)
    {
        SequenceTask task = new SequenceTask();
        task.steps = new Controller();
        task.steps.add(new BasePanel()
        {
            int read;
            public boolean hasOptions() { return true; }
            // nextBatch returns true for the first batches calls, then false, which ends the
            // source.
            public boolean nextBatch() { return read++ < batches; }
            public DataSet getBuffer() { return new DataSet(); }
        });
        return task;
    }

    @Test
    public void stopEndsTheRunningFlowAndTheNextRunsToTheEnd() throws Exception
    {
        SequenceTask endless = flow(Integer.MAX_VALUE);
        Thread worker = AppContext.getInstance().submit(endless);
        // Polling until Running makes the stop hit a flow already in progress.
        while (endless.status != ItemStatus.Running)
            Thread.sleep(10);
        new StopAction().execute();
        worker.join();
        assertEquals(ItemStatus.Aborted, endless.status);
        // The abort flag is false again after the stop, which lets the next three-batch flow reach
        // Finished.
        assertFalse(SemblanceJob.abortRequested);

        SequenceTask next = flow(3);
        AppContext.getInstance().submit(next).join();
        assertEquals(ItemStatus.Finished, next.status);
    }
}
