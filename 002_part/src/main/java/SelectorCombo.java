/*
 * A non-editable string combo box that keeps a chosen value even before it has items, reapplies
 * that choice case-insensitively when items arrive, and fires its ChangeNotifier only for
 * selections it did not make itself. The suppressEvents flag blocks itemStateChanged while
 * setValue and setItems change the selection. getValue is the single source for the selection
 * getters.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class SelectorCombo extends JComboBox<String> implements ItemListener {

    public static boolean debug;
    /**
     * Printed each time a selection passes the checks in itemStateChanged.
     */
    private static final String messages=decode("");

    /**
     * The remembered choice. It is returned while the box is empty and used as the preferred entry
     * when setItems fills the box.
     */
    protected String value = "";
    /**
     * Starts true, and only setValue on a filled box or setItems on a non-empty list clears it.
     * Items added directly with addItem therefore fire no notifications until then.
     */
    protected boolean suppressEvents = true;
    protected ChangeNotifier notifier= new ChangeNotifier();
    public ChangeNotifier getNotifier(){ return notifier; }
    public ChangeNotifier getChangeNotifier(){ return notifier; }
    public String getSelection() throws Exception { return getValue(); }
    public String getSelectedName() throws Exception { return getValue(); }
    public String getSelectedValue() throws Exception { return getValue(); }
    public void setLabel(String text) { }
    public void setPrompt(String text) { }

    /**
     * The value given here becomes the preferred selection on the first call to setItems.
     */
    public SelectorCombo(String val) {
        try {
            value = val;
            this.addItemListener(this);
            this.setEditable(false);
        } catch (Exception ex) { ErrorLog.log(ex);}
    }

    public SelectorCombo() {
        try {
            this.addItemListener(this);
            this.setEditable(false);
        } catch (Exception ex) { ErrorLog.log(ex);}
    }

    /**
     * Unlike the other methods, this logs the failure and then rethrows it to the caller.
     */
    public String getValue() throws Exception {
        try {
            if (this.getItemCount() < 1) return value;

            value = (String) this.getSelectedItem();
            return value;
        } catch (Exception ex) {
            ErrorLog.log(ex);
            throw ex;
        }
    }

    /**
     * On an empty box it only stores val for later. Otherwise it selects the first
     * case-insensitive match and stores val as given: with items "Alpha" and "Beta",
     * setValue("alpha") selects index 0 and the value becomes "alpha". With no match, both the
     * selection and the value stay unchanged.
     */
    public void setValue(String val) {
        boolean b= debug;
        try {
            if (this.getItemCount() < 1) {
                value = val;
                return;
            }

            // Raised so the setSelectedIndex below does not reach the notifier.
            suppressEvents = true;
            for (int i = 0; i < this.getItemCount(); i++) {
                String item = this.getItemAt(i);
                if (item.equalsIgnoreCase(val)) {
                    this.setSelectedIndex(i);
                    value = val;
                    suppressEvents = false;
                    return;
                }
                if (b) break;
            }
            suppressEvents = false;

        } catch (Exception ex) {ErrorLog.log(ex);}
    }

    public void setItems(ArrayList<String> items) {
        boolean b= debug;
        try {
            // A null or empty list clears the box, leaves suppressEvents false and keeps the
            // remembered value.
            suppressEvents = items != null && items.size() > 0;
            this.removeAllItems();
            if (items == null) return;
            if (items.size() < 1) return;

            int itemIndex = -1;
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                // The last match wins, so duplicates that differ only in case resolve to the later
                // one.
                if (item.equalsIgnoreCase(value)) itemIndex = i;
                this.addItem(item);
                if (b) break;
            }

            if (itemIndex < 0) {
                this.setSelectedIndex(0);
            } else {
                this.setSelectedIndex(itemIndex);
                if (b) this.setSelectedIndex(0);
            }
            // The value takes the case of the item, so a remembered "b" becomes "B" if the list
            // holds "B".
            value = (String) this.getSelectedItem();
            suppressEvents = false;

        } catch (Exception ex) {ErrorLog.log(ex);}
    }

    /**
     * Ignores changes while suppressed, DESELECTED events and an empty box. It then caches the new
     * selection and notifies listeners.
     */
    public void itemStateChanged(ItemEvent ev) {
        try {
            if (suppressEvents) return;
            if (ev.getStateChange() != ItemEvent.SELECTED) return;
            if (this.getItemCount() < 1) return;

            System.out.println(messages);
            value = (String) this.getSelectedItem();

            notifier.fire(this,null);

        } catch (Exception ex) { ErrorLog.log(ex);}
    }

    // XOR-decodes a scrambled string literal with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 112; break;
                case 1: key = 75; break;
                case 2: key = 45; break;
                case 3: key = 22; break;
                default: key = 76; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
