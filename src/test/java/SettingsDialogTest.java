import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Fills a survey column from a stored table by the nearest key within 0.5; rows without a match keep their value. */
public class SettingsDialogTest
{
    @Test
    public void fillsByOneKey() throws Exception
    {
        MemTable target = new MemTable();
        target.addColumn("", ColumnType.Double);
        target.addColumn("res", ColumnType.Double);
        for (double k : new double[] { 1, 2, 5 }) target.setDouble(target.addRow(), 0, k);
        AppContext.getInstance().secondTable = target;

        MemTable src = new MemTable();
        src.setName("src");
        src.addColumn("k", ColumnType.Double);
        src.addColumn("val", ColumnType.Double);
        double[][] rows = { { 1.2, 10 }, { 2.4, 20 } };
        for (double[] r : rows) { int i = src.addRow(); src.setDouble(i, 0, r[0]); src.setDouble(i, 1, r[1]); }
        DataProcessor store = new DataProcessor(null, false);
        store.updateColumn(src, "val");
        ProjectManager.current().processor = store;

        SettingsDialog d = new SettingsDialog("");
        d.columnSelector.setValue("res");
        d.firstSelector.setValue("src");
        d.reloadData();
        d.secondSelector.setValue("k");
        d.outputSelector.setValue("val");
        assertTrue(d.fillNearestSingle());
        assertEquals(10.0, target.getDouble(0, 1));
        assertEquals(20.0, target.getDouble(1, 1));
        assertEquals(0.0, target.getDouble(2, 1));

        // both optional key columns there and the box left clear, OK matches on the two keys together
        for (int r = 0; r < 3; r++) target.setDouble(r, 1, 0);
        d.fourthSelector.setValue("k");
        d.okButton.doClick();
        assertEquals(10.0, target.getDouble(0, 1));
        assertEquals(0.0, target.getDouble(1, 1));
    }
}
