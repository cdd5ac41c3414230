import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class SemblanceJobTest
{
    // A gather with a reflection at 400 ms on a 2000 m/s hyperbola; offsets (m) are header field 0.
    static DataSet gather(String key)
    {
        DataSet gather = new DataSet();
        gather.key = key;
        for (int x = 0; x <= 1000; x += 100)
        {
            Trace t = gather.addTrace();
            t.getValues().setValue(0, x);
            float[] s = new float[300];
            s[(int) Math.round(Math.sqrt(400 * 400 + Math.pow(x / 2.0, 2)) / 4)] = 1;
            t.buffer = new AudioBuffer(s, 4f);
        }
        return gather;
    }

    @Test
    public void picksTheVelocityOfEachGather() throws Exception
    {
        SemblanceJob job = new SemblanceJob();
        job.input = new Dataset();
        job.input.add(gather("7"));
        job.output = new Controller();
        job.output.gathers.add(gather("7"));
        job.accumulator.setRangeB(1000, 3000);
        job.accumulator.setCount(21);
        job.accumulator.setRangeC(100, 900);
        job.storeSemblance = true;
        job.velocities = new double[] { 2000 };

        AppContext.getInstance().submit(job).join();
        job.context.dispose();
        assertEquals(ItemStatus.Finished, job.status);
        assertEquals(2000, job.accumulator.picks[0], 1e-9);
        float[] trace = job.getSemblanceGrid()[0];
        int peak = 0;
        for (int t = 0; t < trace.length; t++)
            if (trace[t] > trace[peak]) peak = t;
        assertEquals(400, job.output.timeAxis[peak], 10);
        assertSame(job.getSemblanceGrid(), job.output.semblance);
    }
}
