/*
 * Holds a list of StoreItem objects that sortItems orders in place with a ValueComparator, and any
 * sort failure is reported through ErrorLog.
 */
import java.util.ArrayList;
import java.util.Collections;

public class SortedItemStore
{
   protected ArrayList<StoreItem> items;
   protected ValueComparator sorter;
   protected StoreItem[][][] grid;

   protected void sortItems()
   {
      try
      {
         Collections.sort(items, sorter);
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }

   public SortedItemStore()
   {
      // The grid starts as 1x1x1 with a single null cell.
      grid = new StoreItem[1][1][1];

      items = new ArrayList<StoreItem>();
      sorter = new ValueComparator();
   }
}
