/*
 * RecordStore stores an id under a combination of three values, combineValues looks the id up, a
 * repeated combination is refused, and computeDerivedColumns writes ids into a DataSource.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class RecordStoreTest
{
    @Test
    public void numbersKeysAndRefusesADuplicate() throws Exception
    {
        RecordStore store = new RecordStore();
        store.addRow(7, 1, 2, 3);
        store.addRow(8, 1, 2, 4);
        assertEquals(7, store.combineValues(1, 2, 3));
        assertEquals(8, store.combineValues(1, 2, 4));
        // Adding keys 1, 2, 3 a second time throws and leaves the count at 2.
        assertThrows(Exception.class, () -> store.addRow(9, 1, 2, 3));
        assertEquals(2, store.getCount());

        RecordStore loose = new RecordStore();
        // With useLastColumn off, the third value plays no part in the lookup, so 1, 2, 99 finds
        // the row stored under 1, 2, 3.
        loose.useLastColumn = false;
        loose.addRow(5, 1, 2, 3);
        assertEquals(5, loose.combineValues(1, 2, 99));
    }

    @Test
    public void writesIdsIntoTheScene() throws Exception
    {
        RecordStore store = new RecordStore();
        store.addRow(42, 6, 6, 6);
        DataSource scene = new DataSource();
        // The scene's one int column holds 6, matching the store's key 6, 6, 6, so the derived
        // pass replaces it with id 42.
        int key = scene.getSchema().addColumn("", "", ColumnType.Int);
        scene.addRecord().getValues().setInt(key, 6);
        store.computeDerivedColumns(scene, "");
        assertEquals(42, scene.getRow(0).getValues().getInt(key));
    }
}
