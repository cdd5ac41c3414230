/*
 * Button that opens a popup of widget categories on mouse press. When a widget is chosen, it
 * creates a fresh instance of that widget's class and adds it to a target ItemSink. The popup is
 * built once from WidgetRegistry, filtered by includeHidden and the controller's type, and is
 * reused on later presses. The sink is held weakly, so the button does not keep it alive.
 * Config3.branchFlag forces a text label and cuts the menu to one entry.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class MenuButton extends JButton implements ActionListener, MouseListener {
    protected Controller context;
    protected JPopupMenu popupMenu = null;
    protected WeakReference<ItemSink> targetRef;
    protected boolean includeHidden = true;

    public MenuButton(Controller context, boolean includeHidden, ItemSink targetRef) {
        try {
            this.context = context;
            this.includeHidden = includeHidden;
            this.targetRef = new WeakReference<ItemSink>(targetRef);
            URL url = ButtonFactory.getIconUrl(strings[1]);

            setToolTipText(strings[0]);
            if (url != null)
                setIcon(new ImageIcon(url, strings[0]));
            // the text label is used when no icon was found
            if (url == null || Config3.branchFlag)
                setText(strings[0]);

            // Only a mouse listener is added, so the popup opens when any mouse button is pressed,
            // not on an action event.
            addMouseListener(this);
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() instanceof ActionMenuItem) {
                ActionMenuItem item = (ActionMenuItem) e.getSource();
                // The registry's widget object serves only as a template. Its class is
                // instantiated anew for each choice, which needs an accessible no-argument
                // constructor; otherwise the exception is logged.
                Class c = item.action.getClass();
                getClass().getClassLoader();

                // This is null once the sink has been collected, and the choice is then dropped
                // without creating anything.
                ItemSink target = this.targetRef.get();
                if (target != null) {
                    // A class that is not a BasePanel fails this cast, and the failure is only
                    // logged.
                    BasePanel widget = (BasePanel) c.newInstance();
                    target.addWidget(widget);
                }
            }
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    protected void showPopup(MouseEvent e) {
        boolean flag = Config3.branchFlag;
        try {
            // Built lazily on the first press, so categories added to the registry later do not
            // appear.
            if (this.popupMenu == null) {
                WidgetRegistry registry = WidgetRegistry.getInstance();
                ArrayList<String> menuRoots = registry.getCategories(includeHidden, context.getType());
                this.popupMenu = new JPopupMenu();

                for (String root : menuRoots) {
                    JMenu menu = new JMenu(root);
                    popupMenu.add(menu);

                    ArrayList<BasePanel> widgets = registry.getWidgets(root);
                    for (BasePanel widget : widgets) {
                        ActionMenuItem m = new ActionMenuItem(widget);
                        m.addActionListener(this);
                        menu.add(m);
                        // With the flag set, the inner loop stops after the first widget and the
                        // outer loop after the first category, leaving one submenu with one item.
                        if (flag) break;
                    }

                    if (flag) break;
                }
            }

            // Placed at the press point, in the pressed component's coordinates.
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
            popupMenu.setVisible(true);
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    public void mousePressed(MouseEvent e) {
        try {
            showPopup(e);
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Two entries: [0] is the tooltip, icon description and text label, and [1] is the icon name
     * passed to ButtonFactory.
     */
    private static final String[] strings;

    // Decodes the string table; every character is XORed with a five-value key.
    static {
        String[] decodedStrings = new String[2];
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
                data[pos] = (char)(data[pos] ^ (char)(pos % 5 == 0 ? 57 : pos % 5 == 1 ? 72 : pos % 5 == 2 ? 79 : pos % 5 == 3 ? 67 : 126));
                pos += 1;
            }
            String deobfString = new String(data).intern();
            // The first pass (state -1) fills index 0; the second (state 0) fills index 1,
            // publishes the array and exits.
            switch (prevState) {
                case 0:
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
