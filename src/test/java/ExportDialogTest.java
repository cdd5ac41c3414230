/*
 * Fills the two survey tables and the line table, selects one value column in each of the dialog's
 * three lists, exports, and compares the written text file line by line.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Exports chosen columns of the line table and of the rows its keys find in the two survey tables. */
public class ExportDialogTest
{
    /**
     * Makes a table with an Int "key" column numbered 1 to n and one named value column. setDouble
     * uses the loop index as the row, so it relies on addRow handing out rows 0, 1, 2 in order.
     */
    static MemTable table(String name, ColumnType type, double... v) throws Exception
    {
        MemTable t = new MemTable();
        t.addColumn("key", ColumnType.Int);
        t.addColumn(name, type);
        for (int i = 0; i < v.length; i++) { t.setInt(t.addRow(), 0, i + 1); t.setDouble(i, 1, v[i]); }
        return t;
    }

    @Test
    public void exportsColumns() throws Exception
    {
        AppContext c = AppContext.getInstance();
        c.firstTable = table("f", ColumnType.Double, 10, 20);
        c.secondTable = table("g", ColumnType.Double, 100, 200);
        // Both buffers map key k to row k - 1 of their table, for example key 2 to row 1.
        for (int k = 1; k <= 2; k++) { c.firstBuffer.put(k, k - 1); c.secondBuffer.put(k, k - 1); }
        MemTable line = table("amp", ColumnType.Float, 0.5, 0.25);
        // The line table's key column is renamed to the empty name, so its column names become ""
        // and "amp".
        line.renameColumn("key", "");
        c.source.table = line;

        ExportDialog d = new ExportDialog();
        File out = File.createTempFile("export", ".txt");
        d.fileChooser.setPath(out.getPath());
        d.firstItems = new ArrayList<String>(Arrays.asList("key", "f"));
        d.secondItems = new ArrayList<String>(Arrays.asList("key", "g"));
        d.thirdItems = line.getColumnNames();
        d.firstList.setListData(d.firstItems.toArray());
        d.secondList.setListData(d.secondItems.toArray());
        d.thirdList.setListData(d.thirdItems.toArray());
        // Index 1 picks "f", "g" and "amp" from the three lists.
        d.firstList.setSelectedIndex(1);
        d.secondList.setSelectedIndex(1);
        d.thirdList.setSelectedIndex(1);
        d.exportSelection();
        assertTrue(d.done);
        // The header joins the chosen names with no separator. Each row joins the values for its
        // key, so key 1 gives 10.0, 100.0 and 0.5.
        assertEquals(Arrays.asList("fgamp", "10.0100.00.5", "20.0200.00.25"), Files.readAllLines(out.toPath()));
    }
}
