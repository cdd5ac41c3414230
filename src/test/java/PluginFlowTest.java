import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Processing nodes added to a flow by MenuButton and run by SequenceTask on traces the test makes.
public class PluginFlowTest
{
    @BeforeEach
    public void freshSettings()
    {
        Prefs2.root = new ConfigNode();
    }

    static DataSet traces(float[]... samples)
    {
        DataSet ds = new DataSet();
        for (float[] s : samples)
            ds.addTrace().buffer = new AudioBuffer(s.clone(), 4f);
        return ds;
    }

    static float[] samples(DataSet ds, int i)
    {
        float[] v = new float[ds.getTrace(i).getBuffer().getLength()];
        ds.getTrace(i).getBuffer().read(v);
        return v;
    }

    // the nodes of the given kinds as the flow editor's MenuButton adds them to its flow
    static Controller flow(BasePanel... kinds)
    {
        Config3 editor = new Config3("", null);
        MenuButton button = (MenuButton) editor.getComponent(0);
        for (BasePanel kind : kinds)
            button.actionPerformed(new ActionEvent(new ActionMenuItem(kind), 0, ""));
        assertEquals(kinds.length, editor.getController().size());
        return editor.getController();
    }

    static void run(Controller flow)
    {
        int errors = ErrorLog.getEntries().size();
        SequenceTask task = new SequenceTask();
        task.steps = flow;
        assertTrue(task.matches(new ProgressMonitor()));
        assertEquals(errors, ErrorLog.getEntries().size(), String.join("\n", ErrorLog.getEntries()));
        for (BasePanel step : flow)
            assertTrue(step.isValid(), step.getClass().getName());
    }

    // a source handing on ds once, then the nodes
    static void run(DataSet ds, BasePanel... kinds)
    {
        Controller flow = flow(kinds);
        flow.add(0, new BasePanel()
        {
            boolean read;
            public boolean hasOptions() { return true; }
            public boolean nextBatch() { return !read && (read = true); }
            public DataSet getBuffer() { return ds; }
        });
        run(flow);
    }

    @Test
    public void menuButtonOffersTheRegisteredNodesAndAddsOne()
    {
        Config3 editor = new Config3("", null);
        MenuButton button = (MenuButton) editor.getComponent(0);
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.add(editor);
        frame.pack();
        frame.setVisible(true);
        button.showPopup(new java.awt.event.MouseEvent(button, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) counts[i] = ((javax.swing.JMenu) button.popupMenu.getComponent(i)).getItemCount();
        assertArrayEquals(new int[] { 4, 3, 13, 1 }, counts);
        ((javax.swing.JMenu) button.popupMenu.getComponent(3)).getItem(0).doClick();
        assertTrue(editor.getController().get(0) instanceof FileExportNode);
        frame.dispose();
    }

    @Test
    public void smoothingAveragesOverTheSetLength()
    {
        Prefs2.put("", 3.0);
        DataSet ds = traces(new float[] { 0, 0, 3, 0, 0, 6 });
        run(ds, new SliderPanel());
        assertArrayEquals(new float[] { 0, 1, 1, 1, 2, 3 }, samples(ds, 0), 1e-6f);
    }

    @Test
    public void fitterSmoothingUsesTheSavedSettings()
    {
        // every key of the node is the same (hidden) one: 8 ms = 2 samples, strength 8 %, blending, no log
        Prefs2.put("", 8);
        DataSet ds = traces(new float[] { 0, 0, 3, 0, 0 });
        run(ds, new SmoothingNode());
        assertArrayEquals(new float[] { 0, 0.08f, 2.84f, 0.08f, 0 }, samples(ds, 0), 1e-6f);
    }

    @Test
    public void gainScalesEveryTrace()
    {
        Prefs2.putDouble("", 2.0);
        DataSet ds = traces(new float[] { 1, -2 }, new float[] { 0.5f, 3 });
        run(ds, new ControlPanelPlugin());
        assertArrayEquals(new float[] { 2, -4 }, samples(ds, 0), 1e-6f);
        assertArrayEquals(new float[] { 1, 6 }, samples(ds, 1), 1e-6f);
    }

    @Test
    public void trapezoidBandRemovesTheLevelAndPassesTheBand()
    {
        // default band 5-10-35-45 Hz, 21 taps at 4 ms: the kernel's frequency step is 1000/84 Hz, its pass gain 21
        float[] x = new float[105];
        for (int n = 0; n < x.length; n++)
            x[n] = 1 + (float) Math.cos(2 * Math.PI * 2 * n / 21);
        DataSet ds = traces(x);
        run(ds, new ParameterTool());
        float[] y = samples(ds, 0);
        for (int n = 10; n < 95; n++)
            assertEquals(21 * Math.cos(2 * Math.PI * 2 * n / 21), y[n], 1e-3);
    }

    @Test
    public void clippingThenThresholdKeepsTheStrongPart()
    {
        float[] x = { 100, 100, 100, 100, 100, 100, 100, 100, 100, -4000 };
        DataSet ds = traces(x);
        run(ds, new WaveformPlugin(), new ThresholdPanel());
        float[] y = samples(ds, 0);
        float top = (float) (3 * 4900 / 10.01);
        for (int n = 0; n < 9; n++)
            assertEquals(0, y[n]);
        assertEquals(-top, y[9], 1e-2);
    }

    @Test
    public void thresholdSettingRaisesATooLowValueToItsMinimum() throws Exception
    {
        ThresholdPanel settings = new ThresholdPanel();
        settings.getSettingsPanel();
        settings.textField.setText("20");
        settings.textField.postActionEvent();
        DataSet ds = traces(new float[] { 40, 60, -49 });
        run(ds, new ThresholdPanel());
        assertArrayEquals(new float[] { 0, 60, 0 }, samples(ds, 0));
    }

    @Test
    public void fileListIsReadInBatches() throws Exception
    {
        File dir = Files.createTempDirectory("flow").toFile();
        ArrayList<String> files = new ArrayList<String>();
        files.add(TrackTest.write(dir, "a.sgy", ByteOrder.BIG_ENDIAN, 5, new float[][] { { 1, 2 }, { 3, 4 } }).getPath());
        files.add(TrackTest.write(dir, "b.sgy", ByteOrder.BIG_ENDIAN, 5, new float[][] { { 5, 6 } }).getPath());
        Prefs2.putList("", files);
        ArrayList<Float> read = new ArrayList<Float>();
        Controller flow = flow(new FileBatchSource());
        flow.add(new BasePanel()
        {
            protected void process(DataSet d)
            {
                for (int i = 0; i < d.size(); i++) read.add(samples(d, i)[1]);
            }
        });
        run(flow);
        assertEquals(Arrays.asList(2f, 4f, 6f), read);
        assertEquals(100.0, flow.get(0).getProgress(), 1e-9);
    }

    @Test
    public void syntheticRefractionArrivesAtItsDelayTime()
    {
        // a trace at one point: the direct wave at 0 ms, the first refractor after 2*250 m*sqrt(5000^2-3000^2)/(5000*3000) s
        DataSet ds = traces(new float[1]);
        ds.getSchema().addField("", "", ColumnType.Double);
        run(ds, new ParameterPanel2());
        float[] y = samples(ds, 0);
        assertEquals(750, y.length);
        assertEquals(100, y[0], 0.01);
        int peak = 10;
        for (int i = 10; i < 60; i++)
            if (y[i] > y[peak]) peak = i;
        assertEquals(33, peak);
        assertEquals(5250, ds.getTrace(0).getValues().getDouble(0), 1e-9);
    }

    @Test
    public void headerColumnIsWrittenToTheKeysFile() throws Exception
    {
        File dir = Files.createTempDirectory("export").toFile();
        Prefs2.putString("", "col");
        Context3.values.put("", dir.getPath() + File.separator);
        DataSet ds = traces(new float[1], new float[1]);
        int col = ds.getSchema().addField("", "col", ColumnType.Int);
        ds.getTrace(0).getValues().setInt(col, 7);
        ds.getTrace(1).getValues().setInt(col, -9);
        run(ds, new FileExportNode());
        assertEquals(Arrays.asList("7", "-9"), Files.readAllLines(new File(dir, "col").toPath()));
    }

    @Test
    public void bandGainCurveIsRenderedIntoEveryTrace()
    {
        // band i kept under key "i" (its frequency and gain share it): 0, 100, ..., 900; a span of 1000 at 4 per sample
        Prefs2.putDouble("", 1000);
        for (int i = 0; i < 10; i++)
            Prefs2.putDouble(Integer.toString(i), 100 * i);
        DataSet ds = traces(new float[1], new float[1]);
        run(ds, new BandGainPanel());
        float[] y = samples(ds, 1);
        assertEquals(250, y.length);
        assertEquals(40, y[10], 1e-4);
        assertEquals(896, y[224], 1e-4);
        assertEquals(900, y[249], 1e-4);
    }

    @Test
    public void rotationTurnsTheSettingsIntoRadians()
    {
        // both sliders keep their value under the same (hidden) key: 90 degrees for angle and tilt
        Prefs2.put("", 90.0);
        DataSet ds = traces(new float[1]);
        run(ds, new AnglePanel());
        assertEquals(Math.PI / 2, ds.rotation.azimuth, 1e-12);
        assertEquals(Math.PI / 2, ds.rotation.elevation, 1e-12);
        assertTrue(ds.rotation.enabled);
    }

    // the trace table's rows read in batches of 1000 by sequence, or per bin of its (hidden-name) key column
    static ArrayList<String> readTable(String mode, int rows, int binSize) throws Exception
    {
        AppContext app = AppContext.getInstance();
        app.source.table = new MemTable();
        app.source.table.addColumn("", ColumnType.Int);
        for (int r = 0; r < rows; r++)
            app.source.table.setInt(app.source.table.addRow(), 0, r / binSize);
        Prefs2.putString("", mode);
        ArrayList<String> read = new ArrayList<String>();
        Controller flow = flow(new ModeTask());
        flow.add(new BasePanel()
        {
            protected void process(DataSet d)
            {
                read.add(d.size() + "@" + d.getTrace(0).getValues().getInt(0));
            }
        });
        run(flow);
        assertEquals(100.0, flow.get(0).getProgress(), 1e-9);
        return read;
    }

    @Test
    public void traceTableIsReadInSequence() throws Exception
    {
        assertEquals(Arrays.asList("1000@0", "1000@1000", "500@2000"), readTable("Sequential", 2500, 1));
    }

    @Test
    public void everyBinIsReadUpToTheLast() throws Exception
    {
        assertEquals(Arrays.asList("3@0", "3@1", "1@2"), readTable("Bin", 7, 3));
    }

    @Test
    public void savedShotKeyIsAddedToTheDataSet()
    {
        // the key editors share one (hidden) settings key
        ConfigNode saved = new ConfigNode();
        saved.getNode("").getNode("").setString("prefix", "Shot");
        saved.getNode("").getNode("").setString("suffix", "Id");
        ShotSettingsPanel panel = new ShotSettingsPanel();
        panel.loadState(saved);
        DataSet ds = new DataSet();
        panel.sendTo(ds);
        assertEquals(ColumnType.Short, ds.getSchema().getFieldType("Shot", "Id"));
    }
}
