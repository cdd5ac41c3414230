import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Semblance analysis of the widget's input profile finds the NMO velocity of an event and shows the gathers. */
public class LwrsWidgetTest
{
    @Test
    public void picksTheVelocityOfAnEvent() throws Exception
    {
        DataSet g = new DataSet();
        g.key = "1";
        int off = g.getSchema().addField("", "offset", ColumnType.Float);
        for (int i = 1; i <= 12; i++)
        {
            double x = 100 * i, tx = Math.sqrt(800 * 800 + 1e6 * x * x / (2500.0 * 2500.0));
            float[] s = new float[1000];
            for (int k = -3; k <= 3; k++) s[(int) Math.round(tx / 4) + k] = 1;
            Trace t = g.addTrace();
            t.name = Integer.toString(i);
            t.buffer = new AudioBuffer(s, 4f);
            t.getValues().setValue(off, x);
        }
        Dataset input = new Dataset();
        input.add(g);

        LwrsWidget w = new LwrsWidget();
        w.dataSource.dataset = input;
        w.fieldMaxA.setText("5000");
        SemblanceJob job = new SemblanceJob();
        job.input = w.currentDataset();
        w.applyInputs(job.accumulator);
        w.controller.gathers.add(g);
        job.output = w.controller;
        assertTrue(job.matches(new ProgressMonitor()));
        assertEquals(2500, job.accumulator.picks[0], 125);

        w.refreshPanels();
        assertEquals(1, w.chartPanel.getTabCount());
        job.context.dispose();
    }
}
