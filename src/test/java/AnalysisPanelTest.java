/*
 * Builds a three-point table with columns sx, sy and v, registers it with a DataProcessor set as
 * the current project's processor, and selects those columns in an AnalysisPanel. After the
 * rebuilt model shows all three rows, applyWeightedFit runs on a data set of two traces. Each
 * trace's v column must then come out within 0.1 of 20, the mean of 10, 20 and 30.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The weighted surface fit blends the chosen table's values into every trace of a data set. */
public class AnalysisPanelTest
{
    @Test
    public void blendsTheTableValuesIntoTheTraces() throws Exception
    {
        MemTable pts = new MemTable();
        pts.setName("pts");
        for (String c : new String[] { "sx", "sy", "v" }) pts.addColumn(c, ColumnType.Double);
        double[][] rows = { { 0, 0, 10 }, { 50, 0, 20 }, { 0, 50, 30 } };
        for (double[] r : rows) { int i = pts.addRow(); for (int c = 0; c < 3; c++) pts.setDouble(i, c, r[c]); }
        DataProcessor store = new DataProcessor(null, false);
        store.updateColumn(pts, "v");
        ProjectManager.current().processor = store;

        AnalysisPanel p = new AnalysisPanel();
        p.ySelector.setValue("sx");
        p.zSelector.setValue("sy");
        p.colorSelector.setValue("v");
        p.enableCheck.setSelected(true);
        p.rebuildModel();
        assertEquals(3, p.dataTable.getRowCount());

        DataSet ds = new DataSet();
        ds.addTrace();
        ds.addTrace();
        p.applyWeightedFit(ds, "scale");
        int w = ds.getColumns().indexOf("", "v");
        for (int i = 0; i < ds.size(); i++)
            assertEquals(20, ds.getTrace(i).getValues().getDouble(w), 0.1);
    }
}
