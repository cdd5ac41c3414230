import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class SequenceTaskTest
{
    @Test
    public void runsTheFlowsNodesWithTheSettingsOfTheirPanels() throws Exception
    {
        // a trace file whose header field at byte 20 holds 7, 8, 9, and its header layout, the field under the hidden name ""
        HeaderLayout layout = new HeaderLayout();
        // One Int field at byte 20 whose name is the hidden "". Each trace's value 7, 8 or 9 is
        // stored there.
        layout.addField("", "", ColumnType.Int, ColumnType.Int, 20, null, 1);
        layout.setPath(Files.createTempFile("flow", ".hdr").toString());
        layout.commit();
        TraceFile file = new TraceFile();
        file.path = Files.createTempFile("flow", ".sgy").toString();
        // 4000 µs, that is 4 ms, per sample and 4 samples per trace.
        file.sampleInterval = 4000;
        file.sampleCount = 4;
        file.headerLayout = layout;
        file.create();
        DataSet traces = new DataSet();
        for (int i = 0; i < 3; i++)
        {
            Trace t = traces.addTrace();
            t.buffer = new AudioBuffer(new float[] { 0, 3, 0, 0 }, 4f);
            t.getValues().setInt(traces.getSchema().addField("", "", ColumnType.Int), 7 + i);
        }
        file.write(traces, true);

        SequenceTask empty = new SequenceTask();
        empty.steps = new Controller();
        AppContext.getInstance().submit(empty).join();
        // A sequence with no steps ends as Failed.
        assertEquals(ItemStatus.Failed, empty.status);

        // the popup adds a file source, a gain, a smoothing and the header export, each set in its panel
        Config3 editor = new Config3("", null);
        // The nodes land in this order at indexes 0 to 3: source, gain, smoothing, export.
        for (BasePanel kind : new BasePanel[] { new FileBatchSource(), new ControlPanelPlugin(), new SliderPanel(), new FileExportNode() })
            ((MenuButton) editor.getComponent(0)).actionPerformed(new ActionEvent(new ActionMenuItem(kind), 0, ""));
        Controller flow = editor.getController();
        editor.list.setSelectedIndex(0);
        ((FileBatchSource) flow.get(0)).pathChooser.setPath(layout.getPath());
        ((FileBatchSource) flow.get(0)).listView.setItems(new ArrayList<String>(List.of(file.path, file.path)), true);
        editor.list.setSelectedIndex(1);
        SliderField gain = ((ControlPanelPlugin) flow.get(1)).slider;
        gain.field.setText("3");
        // The action event commits the typed 3 even where it falls between slider steps.
        gain.actionPerformed(new ActionEvent(gain.field, 0, ""));
        editor.list.setSelectedIndex(2);
        ((SliderPanel) flow.get(2)).inputField.setText("10");
        // Selecting a node shows its panel in the editor's settings area.
        assertSame(((SliderPanel) flow.get(2)).inputField.getParent(), editor.settings.getComponent(0));
        // This receives the third trace after gain and smoothing: 3 × {0, 3, 0, 0} = {0, 9, 0, 0},
        // and the mean 9 / 4 = 2.25 fills every sample.
        float[] y = new float[4];
        // Inserted at 3, after the smoothing, so the export moves to index 4 and still gets the
        // data.
        flow.add(3, new BasePanel()
        {
            DataSet d;
            protected void process(DataSet d) { (this.d = d).get(2).getBuffer().read(y); }
            public DataSet getOutput(int i) { return d; }
        });

        editor.run().join();
        // the export names its file by the track (the separator and file name are hidden): in the working folder;
        // the list's second file (the same track) goes on in it
        File export = new File(new File(file.path).getName());
        try
        {
            // Six lines: 7, 8 and 9 from each of the two listed copies of the file, both going
            // into the one export file.
            assertEquals(Arrays.asList("7", "8", "9", "7", "8", "9"), Files.readAllLines(export.toPath()));
        }
        finally
        {
            export.delete();
        }
        // 3 times the samples (as typed, between the slider's steps), then their mean over 10 samples about each: the whole trace
        assertArrayEquals(new float[] { 2.25f, 2.25f, 2.25f, 2.25f }, y, 1e-6f);
    }
}
