/*
 * Builds a menu that lists the desktop's internal frames and offers two arrange commands. The menu
 * is rebuilt each time it opens and emptied when it closes, so its entries always reflect the
 * frames that exist at that moment. Every entry reports back to this object's actionPerformed.
 * That method dispatches to the desktop's arrange methods or brings the chosen frame forward. Text
 * for the menu and its two fixed items comes from the static strings table.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Acts as the listener both for its own open and close events and for every item it adds.
 */
public class WindowListMenu extends JMenu implements ActionListener, MenuListener {
    /**
     * The pane whose frames are listed and arranged. It is set once in the constructor.
     */
    private DesktopPane desktop;
    /**
     * The two arrange items are created once and re-added on every rebuild, so their listeners are
     * attached only in the constructor.
     */
    private JMenuItem arrangeItem = new JMenuItem(strings[1]);
    private JMenuItem alternateArrangeItem = new JMenuItem(strings[2]);

    public WindowListMenu(DesktopPane desktop) {
        try {
            this.desktop = desktop;
            this.setText(strings[0]);
            arrangeItem.addActionListener(this);
            alternateArrangeItem.addActionListener(this);
            // Without this registration, menuSelected would never fire and the menu would stay
            // empty.
            this.addMenuListener(this);
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    @Override
    public void menuCanceled(MenuEvent e) {

    }

    @Override
    public void menuDeselected(MenuEvent event) {
        // Clears the entries on close. The WindowMenuItems for frames are recreated on the next
        // open, so none outlive a single showing.
        this.removeAll();
    }

    @Override
    public void menuSelected(MenuEvent event) {
        // Rebuilding on open is what keeps the list in step with frames opened or closed since the
        // last showing.
        try {
            rebuildWindowList();
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if(e.getSource() == arrangeItem) {
                desktop.arrangeFrames();
            }
            else if(e.getSource() == alternateArrangeItem) {
                desktop.arrangeFramesAlternately();
            }
            else if(e.getSource() instanceof WindowMenuItem) {
                WindowMenuItem windowMenu = (WindowMenuItem)e.getSource();
                WindowMenuItem.getFrame(windowMenu).moveToFront();
                WindowMenuItem.getFrame(windowMenu).setSelected(true);
            }
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    private void rebuildWindowList() {
        // The guard is read once. A nonzero value stops the loop after the first frame entry.
        int requestProhibitProcessing=DesktopPane.loopGuard;
        try {
            // Clears anything left from an earlier showing, since menuDeselected may not have run.
            this.removeAll();
            // Get list of all the open MDI child windows.
            JInternalFrame[] frames = desktop.getAllFrames();

            // Display each open window as a menu item.
            add(this.arrangeItem);
            add(this.alternateArrangeItem);
            // The separator appears only when at least one frame entry will follow it.
            if(frames.length > 0) {
                addSeparator();
            }

            // With no frames, both arrange commands are still shown but are disabled.
            this.arrangeItem.setEnabled(frames.length > 0);
            this.alternateArrangeItem.setEnabled(frames.length > 0);

            int i;
            for(i=0;i<frames.length;i++) {
                //create the menu item
                WindowMenuItem item = new WindowMenuItem(this,frames[i]);

                //check the first window in the list
                item.setState(i == 0);

                // Add the new menu item to the menu.
                item.addActionListener(this);
                add(item);
                
                if(requestProhibitProcessing != 0) {
                    break;
                }
            }
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }
	
    /**
     * Three entries, indexed 0..2. The static block below runs when the class initializes, before
     * any constructor, even though it appears after the instance fields that read it.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Each source string is transformed one character at a time by XOR with one of five keys
        // chosen by position modulo 5, interned, and stored in the next slot.
        String[] decoded = new String[3];
        String[] target = decoded;
        int slot = 0;
        String source = "";
        int step = -1;
        outer: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 84;
                                break;
                            case 1:
                                key = 101;
                                break;
                            case 2:
                                key = 9;
                                break;
                            case 3:
                                key = 91;
                                break;
                            default:
                                key = 85;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    mode = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // Step -1 writes slot 0, step 0 writes slot 1, and step 1 writes slot 2 and
                    // then assigns the array to strings.
                    switch (currentStep) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            source = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            source = "";
                            step = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }
}
