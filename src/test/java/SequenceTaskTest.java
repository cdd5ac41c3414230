import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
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

        // the flow editor's menu adds the source; its run button submits the flow as a SequenceTask
        Config3 editor = new Config3("", null);
        ((MenuButton) editor.getComponent(0)).actionPerformed(new ActionEvent(new ActionMenuItem(new FileBatchSource()), 0, ""));
        editor.run().join();
        assertEquals(5, ((FileBatchSource) editor.getController().get(0)).processed);
    }
}
