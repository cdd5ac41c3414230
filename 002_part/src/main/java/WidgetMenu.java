/*
 * Adds one menu to the given menu bar and opens widgets through the application's WidgetHost when
 * its items are chosen. The constructor creates six items, two above a separator and four below;
 * createItem registers each one with this object as listener. actionPerformed matches the event
 * source against the stored item fields and calls openWidget with the widget class name, a title
 * from the string table passed twice, and true. All labels come from the static table, which is
 * filled before the menu field initializer reads strings[1].
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class WidgetMenu implements ActionListener {
    protected JMenu menu = new JMenu(strings[1]);

    protected JMenuItem stackingVelocityItem;
    protected JMenuItem stackProfileItem;

    protected JMenuItem toolItem;
    protected JMenuItem explorerItem;
    protected JMenuItem lwrsItem;
    protected JMenuItem volumeWellItem;
    protected JMenuItem snapshotViewerItem;

    public WidgetMenu(JMenuBar menuBar) {
        try {
            menuBar.add(menu);
            // Three items use the same table entry for the menu label and the openWidget title,
            // and the other three use different entries. This item shows strings[0] but opens with
            // strings[10]. stackProfileItem shows [2] and opens with [6], and snapshotViewerItem
            // shows [3] and opens with [8].
            stackingVelocityItem = createItem(menu, strings[0]);
            stackProfileItem = createItem(menu, strings[2]);
            menu.addSeparator();
            snapshotViewerItem = createItem(menu, strings[3]);
            lwrsItem = createItem(menu, strings[5]);
            volumeWellItem = createItem(menu, strings[7]);
            explorerItem = createItem(menu, strings[9]);
        } catch (Exception exc) {
            // An exception here stops the remaining items from being created. Their fields stay
            // null and never match an event source.
            ErrorLog.log(exc);
        }
    }

    /**
     * Adds a titled item to the menu with this object as its listener and returns it. On failure
     * it logs and returns null.
     */
    protected JMenuItem createItem(JMenu menu, String title) {
        try {
            JMenuItem menuItem = new JMenuItem(title);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            return menuItem;
        } catch (Exception exc) {
            ErrorLog.log(exc);
            return null;
        }
    }

    /**
     * Builds an exception with message strings[4] and logs it; the exception is caught inside this
     * same method.
     */
    protected void throwError() throws Exception {
        try {
            throw new Exception(strings[4]);
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // The host is looked up on every event; if it is null, the resulting exception is
            // logged.
            WidgetHost host = Application.getInstance().getWidgetHost();
            // Sources are compared by identity with the stored item fields, and an event from any
            // other source does nothing.
            if (e.getSource() == this.volumeWellItem) {
                host.openWidget(VolumeWellTopManagerWidget.class.getName(), strings[7], strings[7], true);
            } else if (e.getSource() == this.lwrsItem) {
                host.openWidget(LwrsWidget.class.getName(), strings[5], strings[5], true);
            } else if (e.getSource() == this.snapshotViewerItem) {
                host.openWidget(Java2D_EnsembleSnapshotViewerWidget.class.getName(), strings[8], strings[8], true);
            } else if (e.getSource() == this.stackProfileItem) {
                host.openWidget(StackProfileCompositeWidget.class.getName(), strings[6], strings[6], true);
            } else if (e.getSource() == this.stackingVelocityItem) {
                host.openWidget(StackingVelocityPickerWidget.class.getName(), strings[10], strings[10], true);
            } else if (e.getSource() == this.explorerItem) {
                host.openWidget(ExplorerWidget.class.getName(), strings[9], strings[9], true);
            }
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    private static final String[] strings;

    // Decodes the string table; every character is XORed with a five-value key.
    static {
        // Eleven entries, one per pass of the loop below.
        String[] decodedStrings = new String[11];
        String string = "";
        String[] arr = decodedStrings;
        int i = 0;
        int state = -1;
        decode:
        while (true) {
            int prevState = state;
            char[] data = string.toCharArray();
            int length = data.length;
            int pos = 0;
            while (pos < length) {
                data[pos] = (char)(data[pos] ^ (char)(pos % 5 == 0 ? 80 : pos % 5 == 1 ? 115 : pos % 5 == 2 ? 1 : pos % 5 == 3 ? 119 : 5));
                pos += 1;
            }
            String deobfString = new String(data).intern();
            // Each case fills index i and moves to the next. State -1 fills index 0, and each
            // state n from 0 to 8 fills index n + 1. State 9 fills index 10, assigns strings and
            // leaves the loop, for eleven passes in all.
            switch (prevState) {
                case 0:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 2;
                    string = "";
                    state = 1;
                    break;
                case 1:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 3;
                    string = "";
                    state = 2;
                    break;
                case 2:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 4;
                    string = "";
                    state = 3;
                    break;
                case 3:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 5;
                    string = "";
                    state = 4;
                    break;
                case 4:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 6;
                    string = "";
                    state = 5;
                    break;
                case 5:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 7;
                    string = "";
                    state = 6;
                    break;
                case 6:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 8;
                    string = "";
                    state = 7;
                    break;
                case 7:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 9;
                    string = "";
                    state = 8;
                    break;
                case 8:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 10;
                    string = "";
                    state = 9;
                    break;
                case 9:
                    arr[i] = deobfString;
                    strings = decodedStrings;
                    break decode;
                default:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 1;
                    string = "";
                    state = 0;
                    break;
            }
        }
    }
}
