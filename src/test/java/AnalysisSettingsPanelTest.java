/*
 * Registers a listener on the shared event bus that keeps the argument of each ShowRecord event,
 * stores a three-point table named pts, and opens the second tab of a ParameterTabs on it. After
 * the columns are chosen and the result is refreshed, a click at (9, 8) is sent, and the record
 * shown must be 1.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The query tab maps a stored table's points; a click shows the record of the nearest one. */
public class AnalysisSettingsPanelTest
{
    Object shown;
    final Described listener = new Described()
    {
        public void onNotify(EventType type, Object source, Object args) { if (type == EventType.ShowRecord) shown = args; }
    };

    @Test
    public void showsTheNearestRecord() throws Exception
    {
        MemTable pts = new MemTable();
        pts.setName("pts");
        for (String c : new String[] { "sx", "sy", "v" }) pts.addColumn(c, ColumnType.Double);
        double[][] rows = { { 0, 0, 5 }, { 10, 10, 7 }, { 20, 0, 9 } };
        for (double[] r : rows) { int i = pts.addRow(); for (int c = 0; c < 3; c++) pts.setDouble(i, c, r[c]); }
        DataProcessor store = new DataProcessor(null, false);
        store.updateColumn(pts, "v");
        EventBus.getInstance().register(listener);

        AnalysisSettingsPanel p = new ParameterTabs(store, "pts", Context3.values()[0]).secondTab;
        p.xColumnBox.setValue("sx");
        p.yColumnBox.setValue("sy");
        p.valueColumnBox.setValue("v");
        p.refreshResult();
        p.clickTarget.x = 9;
        p.clickTarget.y = 8;
        p.onValueChanged(p.clickTarget, null);
        // (9, 8) is about 2.2 from (10, 10), which is record 1, but about 12.0 from (0, 0) and
        // 13.6 from (20, 0), so index 1 is the nearest.
        assertEquals(1, shown);
    }
}
