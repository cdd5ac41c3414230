import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/** Semblance analysis of the project's gathers, read per bin by the widget's data source and its flow, finds the NMO velocity of an event. */
public class LwrsWidgetTest
{
    @Test
    public void picksTheVelocityOfEachShot() throws Exception
    {
        // two shots of 12 traces as the import makes them: the positions, and the shot in the (hidden-name) bin column; an event at
        // 800 ms on a 2500 m/s hyperbola
        AppContext app = AppContext.getInstance();
        app.source.table = new MemTable();
        for (String c : new String[] { "SourceX", "SourceY", "GroupX", "GroupY", "" }) app.source.table.addColumn(c, ColumnType.Int);
        app.items.clear();
        for (int shot = 1; shot <= 2; shot++)
            for (int i = 1; i <= 12; i++)
            {
                // Arrival in ms on t = sqrt(t0^2 + (x/v)^2), with 1e6 turning seconds squared into
                // ms squared. For i = 12: 640000 + 230400 gives about 933 ms.
                double x = 100 * i, tx = Math.sqrt(800 * 800 + 1e6 * x * x / (2500.0 * 2500.0));
                float[] s = new float[1000];
                // A 7-sample spike centred on the arrival at 4 ms per sample: 933 ms gives sample
                // 233. The highest index, 236, stays within the 1000 samples.
                for (int k = -3; k <= 3; k++) s[(int) Math.round(tx / 4) + k] = 1;
                int row = app.source.table.addRow();
                // SourceX is 5000 per shot and GroupX lies 100*i beyond it, so the offset equals x
                // above.
                app.source.table.setInt(row, 0, 5000 * shot);
                app.source.table.setInt(row, 2, 5000 * shot + 100 * i);
                app.source.table.setInt(row, 4, shot);
                app.items.add(new SizedItem(new AudioBuffer(s, 4f)));
            }

        // Open in the data source tab; a flow reading the project by bins; run
        LwrsWidget w = new LwrsWidget();
        w.dataSource.load();
        ((MenuButton) w.config.getComponent(0)).actionPerformed(new ActionEvent(new ActionMenuItem(new ModeTask()), 0, ""));
        w.config.list.setSelectedIndex(0);
        ((ModeTask) w.controller.get(0)).choice.setSelectedItem(Mode2.Bin.name());
        w.fieldMaxA.setText("5000");
        w.actionPerformed(new ActionEvent(w.runButton, 0, ""));
        SemblanceJob job = (SemblanceJob) app.getJobs().items.get(app.getJobs().items.size() - 1);
        // Polls every 20 ms until the job finishes, and fails at once if it reports Failed.
        while (job.status != ItemStatus.Finished)
        {
            assertNotEquals(ItemStatus.Failed, job.status);
            Thread.sleep(20);
        }
        job.context.dispose();
        // Each shot's pick must lie within 125 m/s of the 2500 m/s the data were built with.
        assertEquals(2500, job.accumulator.picks[0], 125);
        assertEquals(2500, job.accumulator.picks[1], 125);
        // The last gather read is shot 2.
        assertEquals("2", job.context.getGather().getKey());
        // the job's event refreshes the widget's panels: a tab per gather
        assertEquals(2, w.chartPanel.getTabCount());
    }
}
