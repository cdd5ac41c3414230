/*
 * Items of value 3, -1 and 2 are added straight to the list, and sortItems must leave them
 * ascending, with -1 first and 3 last.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The store keeps its items in value order. */
public class SortedItemStoreTest
{
    @Test
    public void sortsByValue()
    {
        SortedItemStore s = new SortedItemStore();
        for (double v : new double[] { 3, -1, 2 })
        {
            StoreItem i = new StoreItem();
            i.value = v;
            s.items.add(i);
        }
        s.sortItems();
        assertEquals(-1, s.items.get(0).value);
        assertEquals(3, s.items.get(2).value);
    }
}
