/*
 * Fills the receivers table's elev column from the survey table's height by matching station
 * numbers. Station 1 has no survey row and keeps 0.0, stations 2 and 3 take 20 and 30, and the
 * survey's station 9 matches no receiver. It also checks that the store then returns the receivers
 * table itself.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Joins a column into the survey table from a stored table by key. */
public class DataEditDialogTest
{
    @Test
    public void joinsAColumnByKey() throws Exception
    {
        AppContext c = AppContext.getInstance();
        MemTable sub = new MemTable();
        sub.setName("receivers");
        sub.addColumn("station", ColumnType.Int);
        sub.addColumn("elev", ColumnType.Double);
        // Receiver rows carry stations 1, 2 and 3, with elev left unset.
        for (int k = 1; k <= 3; k++) sub.setInt(sub.addRow(), 0, k);
        // The receivers table sits in the context's second table, and the final assertSame expects
        // the store's query for "receivers" to return this same object.
        c.secondTable = sub;

        MemTable survey = new MemTable();
        survey.setName("survey");
        survey.addColumn("station", ColumnType.Int);
        survey.addColumn("height", ColumnType.Double);
        int[][] rows = { { 2, 20 }, { 3, 30 }, { 9, 90 } };
        for (int[] r : rows) { int i = survey.addRow(); survey.setInt(i, 0, r[0]); survey.setDouble(i, 1, r[1]); }
        DataProcessor store = new DataProcessor(Files.createTempDirectory("store").toString(), false);
        // The survey table is stored under its name so the dialog's source box can select
        // "survey".
        store.updateColumn(survey, "height");
        // The current project's processor is replaced by this store, so the dialog reads from it.
        ProjectManager.current().processor = store;

        // the hidden BorderLayout constraints stop the dialog before it shows, so its join runs directly
        DataEditDialog w = new DataEditDialog(Context3.Geometry, "");
        w.sourceBox.setValue("survey");
        w.refreshColumns();
        // xBox and yBox name the survey's key and value columns, while xSelect and ySelect name
        // the receivers' key and target columns.
        w.xBox.setValue("station");
        w.yBox.setValue("height");
        w.xSelect.setValue("station");
        w.ySelect.setValue("elev");
        assertTrue(w.applyChanges());
        w.dispose();
        assertEquals(0.0, sub.getDouble(0, 1));
        assertEquals(20.0, sub.getDouble(1, 1));
        assertEquals(30.0, sub.getDouble(2, 1));
        assertSame(sub, store.query("receivers", "", ColumnNames.DEFAULT));
    }
}
