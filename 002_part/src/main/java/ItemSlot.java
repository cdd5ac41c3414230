/*
 * Holds one slot's items, its selection and visibility flags (both starting false), its bounds and
 * its row and column position.
 */
import java.util.ArrayList;

public class ItemSlot {
   public ArrayList<SlotItem> items;
   public boolean selected;
   public boolean visible;
   public double startX;
   public double startY;
   public double endX;
   public double endY;
   public int rowIndex;
   public int columnIndex;
   final SlotContainer owner;

   protected ItemSlot(SlotContainer owner) {
      // The shared counter is read first and written back one higher only while Tracking.active is
      // nonzero.
      int count = InstanceCounter.count;
      this.owner = owner;
      this.items = new ArrayList<SlotItem>();
      this.selected = false;
      this.visible = false;
      if(Tracking.active != 0) {
         count = count + 1;
         InstanceCounter.count = count;
      }

   }
}
