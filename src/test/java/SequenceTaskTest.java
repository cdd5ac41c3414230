import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class SequenceTaskTest
{
    @Test
    public void runsAFlowOverATraceFile() throws Exception
    {
        TraceFile file = new TraceFile();
        file.path = Files.createTempFile("flow", ".sgy").toString();
        file.sampleInterval = 4000;
        file.sampleCount = 3;
        file.headerLayout = new HeaderLayout();
        file.create();
        DataSet traces = new DataSet();
        for (int i = 0; i < 5; i++)
            traces.addTrace().buffer = new AudioBuffer(new float[] { i, i, i }, 4f);
        file.write(traces, true);
        // the source's hidden preference key is ""
        Prefs2.putList("", new ArrayList<String>(List.of(file.path)));

        SequenceTask empty = new SequenceTask();
        empty.steps = new Controller();
        AppContext.getInstance().submit(empty).join();
        assertEquals(ItemStatus.Failed, empty.status);

        SequenceTask task = new SequenceTask();
        task.steps = new Controller();
        task.steps.add(new FileBatchSource());
        AppContext.getInstance().submit(task).join();
        assertEquals(ItemStatus.Finished, task.status);
        assertEquals(5, ((FileBatchSource) task.steps.get(0)).processed);
    }
}
