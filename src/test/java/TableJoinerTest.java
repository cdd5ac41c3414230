import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Finds records that share a key and groups the joined rows; a table without the key column is refused.
 *  (The hidden column names are all empty, so the tables have one column and the names are numbers.) */
public class TableJoinerTest
{
    static MemTable table(int... keys) throws Exception
    {
        MemTable t = new MemTable();
        t.addColumn("", ColumnType.Int);
        for (int k : keys) t.setInt(t.addRow(), 0, k);
        return t;
    }

    @Test
    public void findsDuplicatesAndJoins() throws Exception
    {
        IndexBuilder<String> names = new IndexBuilder<String>();
        names.put("12", 5);
        // Keys 5, 7, 5 are joined against 7, 9.
        TableJoiner j = new TableJoiner(table(5, 7, 5), table(7, 9), names);
        assertTrue(j.getBuilt());
        // The joined table has one row, holding 5, the key that is repeated in the first table.
        assertEquals(1, j.getJoinTable().getRowCount());
        assertEquals(5, j.getJoinTable().getInt(0, 0));
        assertEquals(1, j.getGroups().get(7).count);
        assertEquals(0, j.getGroups().get(9).values.size());

        // A table with no columns has no key column, so building fails.
        TableJoiner bad = new TableJoiner(new MemTable(), table(7), names);
        assertFalse(bad.getBuilt());
    }
}
