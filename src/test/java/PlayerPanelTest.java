import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Bins the traces along the chart direction by the middle of their two key positions and steps through the bins;
 *  a trace whose key row the buffers do not hold gives an empty list. */
public class PlayerPanelTest
{
    @Test
    public void binsAndSteps() throws Exception
    {
        AppContext c = AppContext.getInstance();
        MemTable points = new MemTable();
        points.addColumn("", ColumnType.Double);
        for (int k = 0; k < 3; k++) { points.setDouble(points.addRow(), 0, 100 * k); c.firstBuffer.put(k + 1, k); c.secondBuffer.put(k + 1, k); }
        c.firstTable = points;
        c.secondTable = points;
        MemTable traces = new MemTable();
        traces.addRow();
        c.source.table = traces;

        PlayerPanel p = new PlayerPanel(true, false);
        p.searchField.setText("100");
        p.reloadTable();
        assertEquals(0, p.tableModel.getRowCount());

        traces.clearRows();
        traces.addColumn(ColumnNames.primaryKey(0), ColumnType.Int);
        for (int k : new int[] { 1, 2, 3, 3 }) traces.setInt(traces.addRow(), 0, k);
        p.reloadTable();
        assertEquals(3, p.tableModel.getRowCount());
        assertEquals(2, p.tableModel.getValueAt(2, 2));
        p.skipForward(true);
        p.skipForward(true);
        assertEquals(2, p.getPlayer().getTraceCount());
        assertEquals("3", p.getPlayer().getTrace(1).name);
    }
}
