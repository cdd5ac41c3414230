/*
 * Collects JRadioButtons for a ParentPanel together with a label and an index; addButton skips
 * null, so it never adds a null entry.
 */
import java.util.ArrayList;

import javax.swing.JRadioButton;

public class RadioGroup {
   public ArrayList<JRadioButton> buttons;
   public String label;
   public int index;
   final ParentPanel owner;

   public RadioGroup(ParentPanel owner, String label, int index) {
      this.owner = owner;
      this.buttons = new ArrayList<JRadioButton>();
      this.label = label;
      this.index = index;
   }

   public void addButton(JRadioButton button) {
      if(button != null) {
         this.buttons.add(button);
      }

   }
}
