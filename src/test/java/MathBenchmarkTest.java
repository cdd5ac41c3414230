/*
 * Runs MathBenchmark on its own thread and checks that it keeps running until its cancelled field
 * is set, then stops within five seconds; any exception from run is only logged.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class MathBenchmarkTest
{
    @Test
    public void runsUntilCancelled() throws Exception
    {
        MathBenchmark benchmark = new MathBenchmark();
        Thread worker = new Thread(() -> {
            try
            {
                benchmark.run();
            }
            catch (Exception e)
            {
                ErrorLog.log(e);
            }
        });
        worker.start();
        Thread.sleep(300);
        // After the 300 ms pause the thread must still be alive, which shows run does not end by
        // itself.
        assertTrue(worker.isAlive());
        benchmark.cancelled = true;
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
