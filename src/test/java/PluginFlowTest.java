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

    // a number a node class keeps under a (hidden) key: Prefs2 keeps each class's own
    static void saved(Class<?> node, String key, Object value)
    {
        Prefs2.root.getNode(node.getName()).getNode("number").put(key, value);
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
        SequenceTask task = new SequenceTask();
        task.steps = flow;
        assertTrue(task.matches(new ProgressMonitor()));
        for (BasePanel step : flow)
            assertTrue(step.isValid(), step.getClass().getName());
    }

    // a source handing on ds once, then the nodes
    static void run(DataSet ds, BasePanel... kinds)
    {
        run(ds, flow(kinds));
    }

    static void run(DataSet ds, Controller flow)
    {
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
        // grouped by the category each node sets: the empty hidden one, none, ThresholdPanel's
        int[] counts = new int[3];
        for (int i = 0; i < 3; i++) counts[i] = ((javax.swing.JMenu) button.popupMenu.getComponent(i)).getItemCount();
        assertArrayEquals(new int[] { 8, 12, 1 }, counts);
        ((javax.swing.JMenu) button.popupMenu.getComponent(0)).getItem(7).doClick();
        assertTrue(editor.getController().get(0) instanceof FileExportNode);
        frame.dispose();
    }

    @Test
    public void fitterSmoothingUsesTheSavedSettings()
    {
        // a new node starts from its defaults; every key of it is the same (hidden) one, set once it is in the flow:
        // 8 ms = 2 samples, strength 8 %, blending, no log
        Controller flow = flow(new SmoothingNode());
        saved(SmoothingNode.class, "", 8);
        // another node keeps the saved settings
        new SmoothingNode();
        DataSet ds = traces(new float[] { 0, 0, 3, 0, 0 });
        run(ds, flow);
        assertArrayEquals(new float[] { 0, 0.08f, 2.84f, 0.08f, 0 }, samples(ds, 0), 1e-6f);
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
    public void clippingThenThresholdKeepsTheStrongPart() throws Exception
    {
        float[] x = { 100, 100, 100, 100, 100, 100, 100, 100, 100, -4000 };
        DataSet ds = traces(x);
        run(ds, new WaveformPlugin(), new ThresholdPanel());
        float[] y = samples(ds, 0);
        float top = (float) (3 * 4900 / 10.01);
        for (int n = 0; n < 9; n++)
            assertEquals(0, y[n]);
        assertEquals(-top, y[9], 1e-2);
        // the clip level can be set in the node's panel
        WaveformPlugin clip = new WaveformPlugin();
        clip.createComponent();
        assertTrue(clip.slider.isEnabled());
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
    public void bandGainCurveIsRenderedIntoEveryTrace()
    {
        // band i kept under key "i" (its frequency and gain share it): 0, 100, ..., 900; a span of 1000 at 4 per sample
        saved(BandGainPanel.class, "", 1000.0);
        for (int i = 0; i < 10; i++)
            saved(BandGainPanel.class, Integer.toString(i), 100.0 * i);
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
        saved(AnglePanel.class, "", 90.0);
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
        ArrayList<String> read = new ArrayList<String>();
        Controller flow = flow(new ModeTask());
        ((ModeTask) flow.get(0)).saveMode(Mode2.valueOf(mode));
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

    @Test
    public void gammaRaisesTheAmplitudesKeepingTheSign()
    {
        ScaleFilterPanel gamma = new ScaleFilterPanel();
        gamma.setGamma(2.0);
        DataSet ds = traces(new float[] { 2, -3, 0.5f, 0 });
        run(ds, gamma);
        assertArrayEquals(new float[] { 4, -9, 0.25f, 0 }, samples(ds, 0), 1e-5f);
    }

    @Test
    public void balancingDampsSamplesBelowTheirRecentShare()
    {
        // 8 ms = 2 samples a window; the power shares the (hidden) key but "8.0" is no whole number, so it stays 2
        saved(SmoothingPanel.class, "", 8.0);
        DataSet ds = traces(new float[] { 5, 5, 5 }, new float[] { 5, 5, 5, 5, 1, 1, 2, -4 });
        run(ds, new SmoothingPanel());
        // a trace shorter than two windows has no energy past its first window, so it takes the floor there
        assertArrayEquals(new float[] { 5, 5, 1 }, samples(ds, 0), 1e-6f);
        // 2..3: no energy yet, the 0.2 floor; then (window sum / running sum)^2: 1, 1, (3/4)^2, (6/8)^2
        assertArrayEquals(new float[] { 5, 5, 1, 1, 1, 1, 1.125f, -2.25f }, samples(ds, 1), 1e-6f);
    }

    @Test
    public void spectralSmoothingPassesHalfAtTheCutOff()
    {
        // cut-off and order share the hidden key with the window, which keeps its 41 taps as the value is no whole number;
        // the cut-off is 4 frequency steps of 1000/(4*41) Hz; the unscaled kernel's pass gain is 41
        saved(ParameterSettingsPanel.class, "", 1000.0 * 4 / 164);
        float[] x = new float[123];
        for (int n = 0; n < x.length; n++)
            x[n] = 1 + (float) Math.cos(2 * Math.PI * 4 * n / 41);
        DataSet ds = traces(x);
        run(ds, new ParameterSettingsPanel());
        float[] y = samples(ds, 0);
        for (int n = 20; n < 103; n++)
            assertEquals(41 + 20.5 * Math.cos(2 * Math.PI * 4 * n / 41), y[n], 1e-3);
    }

    @Test
    public void averagingTakesTheRunningMeanOverTheSetSize() throws Exception
    {
        Controller flow = flow(new AveragingPlugin());
        AveragingPlugin node = (AveragingPlugin) flow.get(0);
        node.getSettingsPanel();
        node.sizeSlider.field.setText("12");
        node.sizeSlider.field.postActionEvent();
        DataSet ds = traces(new float[] { 3, 0, 0, 6, 0 });
        run(ds, flow);
        // 12 ms = 3 samples: means 1.5, 1, 2, 2, 3; the offset shares the size's hidden key, so compare to the first
        float[] y = samples(ds, 0);
        float[] d = new float[5];
        for (int i = 0; i < 5; i++) d[i] = y[i] - y[0];
        assertArrayEquals(new float[] { 0, -0.5f, 0.5f, 0.5f, 1.5f }, d, 1e-5f);
    }

    @Test
    public void syntheticSpectrumPeaksAtDepthOverVelocity()
    {
        // default velocity 2400: a header value of 240 puts the arrival at 0.1 s, sample 25 at 4 ms
        DataSet ds = traces(new float[400]);
        ds.getSchema().addField("", "", ColumnType.Double);
        ds.getTrace(0).getValues().setDouble(0, 240);
        run(ds, new SpectrumPanel2());
        float[] y = samples(ds, 0);
        assertEquals(3, y[25], 1e-5);
        assertEquals(3 * Math.cos(4 / 7.0) * Math.exp(-1 / 3.0), y[26], 1e-5);
        assertEquals(y[26], y[24], 1e-5);
    }

    @Test
    public void spectrumSweepMakesAGatherPerStep() throws Exception
    {
        // the last field saved wins the shared key: 1000 for range, step, speeds; the largest detune becomes 1200
        Controller flow = flow(new SpectrumTask());
        SpectrumTask source = (SpectrumTask) flow.get(0);
        source.getSettingsPanel();
        source.spacingField.setText("1000");
        ArrayList<Integer> sizes = new ArrayList<Integer>();
        ArrayList<float[]> first = new ArrayList<float[]>();
        flow.add(new BasePanel()
        {
            protected void process(DataSet d)
            {
                if (sizes.isEmpty()) first.add(samples(d, 0));
                sizes.add(d.size());
            }
        });
        run(flow);
        // 20 steps at 25, 75, ..., 975 m; the first gathers 21 traces at 0, 50, ..., 1000 m
        assertEquals(20, sizes.size());
        assertEquals(21, sizes.get(0));
        float[] y = first.get(0);
        assertEquals(300, y.length);
        // 25 m apart at 1000 m/s: the arrival at 25 ms (bin 6 lies 1 ms before), beside five levels of noise within 1.25
        assertEquals(3 * Math.cos(1 / 7.0) * Math.exp(-1 / 12.0), y[6], 1.25 + 1e-4);
        assertEquals(0, y[250], 1.25 + 1e-4);
    }

    @Test
    public void trackFilesAreReadInBlocksNamingTheirTrack() throws Exception
    {
        File dir = Files.createTempDirectory("tracks").toFile();
        ArrayList<String> files = new ArrayList<String>();
        files.add(ImportSegyTest.write(dir, "a.sgy", ByteOrder.BIG_ENDIAN, 5, new float[][] { { 1, 2 }, { 3, 4 } }).getPath());
        files.add(ImportSegyTest.write(dir, "b.sgy", ByteOrder.BIG_ENDIAN, 1, new float[][] { { 5, 6 } }).getPath());
        ArrayList<String> read = new ArrayList<String>();
        Controller flow = flow(new SampleTrackSource());
        for (String f : files)
            ((SampleTrackSource) flow.get(0)).addTrackPath(f);
        flow.add(new BasePanel()
        {
            protected void process(DataSet d)
            {
                String s = (String) Context3.properties.get("");
                for (int i = 0; i < d.size(); i++) s += " " + samples(d, i)[1];
                read.add(s);
            }
        });
        run(flow);
        assertEquals(Arrays.asList("a.sgy 2.0 4.0", "b.sgy 6.0"), read);
        assertEquals(100.0, flow.get(0).getProgress(), 1e-9);
    }
}
