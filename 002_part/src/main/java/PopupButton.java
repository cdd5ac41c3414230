/*
 * Provides a button that opens a popup menu on mouse press. The menu is rebuilt each time from
 * plain item strings, followed by one submenu per named group. Items are registered ahead of time
 * with addMenuItem and addSubMenuItem. Choosing any item passes the button and that item's text to
 * the listener. The listener is held only through a WeakReference, so unless the caller keeps its
 * own reference, selections may find no listener and are ignored.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupButton extends JButton implements ActionListener, MouseListener {

    protected ArrayList<String> menuItems = new ArrayList<String>();
    protected HashMap<String, ArrayList<String>> subMenus = new HashMap<String, ArrayList<String>>();
    protected WeakReference<PopupButtonListener> listener = null;

    public PopupButton(String iconName, String text, PopupButtonListener listener) {
        try{
            // An icon that loads replaces the label, and the text becomes its tooltip. Without an
            // icon the text is shown on the button.
            if (iconName != null) {
                ImageIcon icon = ButtonFactory.loadIcon(iconName);
                if (icon != null) {
                    setIcon(icon);
                    if (text != null) {
                        setToolTipText(text);
                    }
                } else {
                    setText(text);
                }
            } else {
                setText(text);
            }
            addMouseListener(this);
            // Storing a weak reference means this button does not keep the listener alive.
            this.listener = new WeakReference<PopupButtonListener>(listener);
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    public void addSubMenuItem(String subMenu, String item) {
        try{
            // Null or empty names are ignored. Duplicates are kept, so adding the same item twice
            // shows it twice.
            if (item == null || subMenu == null) {
                return;
            }
            if (item.length() < 1 || subMenu.length() < 1) {
                return;
            }
            // A group is created on its first item, so every submenu that is shown has at least
            // one entry.
            if (!subMenus.containsKey(subMenu)) {
                subMenus.put(subMenu, new ArrayList<String>());
            }
            subMenus.get(subMenu).add(item);
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    public void addMenuItem(String item) {
        try{
            if (item == null) {
                return;
            }
            if (item.length() < 1) {
                return;
            }
            menuItems.add(item);
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try{
            if (e.getSource() instanceof JMenuItem) {
                JMenuItem jmenuItem = (JMenuItem) e.getSource();
                PopupButtonListener designButtonListener = listener.get();
                if (designButtonListener != null) {
                    // Only the item text is passed on, so items with equal text in different
                    // submenus cannot be told apart.
                    designButtonListener.menuItemSelected(this, jmenuItem.getText());
                }
            }
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    protected void showPopupMenu(MouseEvent e) {
        try{
            // With nothing registered, no popup appears at all.
            if (menuItems.size() < 1 && subMenus.size() < 1) {
                return;
            }
            JPopupMenu popupMenu = new JPopupMenu();

            for (String item : menuItems) {
                JMenuItem jItem = new JMenuItem(item);
                jItem.addActionListener(this);
                popupMenu.add(jItem);
            }

            // Submenus appear in HashMap iteration order, not in the order they were added. Plain
            // items always come before them.
            for (String subMenu : subMenus.keySet()) {
                JMenu jSubMenu = new JMenu(subMenu);
                popupMenu.add(jSubMenu);
                for (String item : subMenus.get(subMenu)) {
                    JMenuItem jItem = new JMenuItem(item);
                    jItem.addActionListener(this);
                    jSubMenu.add(jItem);
                }
            }
            // The menu opens at the press position, relative to the component that received the
            // event.
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
            popupMenu.setVisible(true);
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        try{
            // The popup opens on press, for any mouse button, and a fresh menu is built on every
            // press.
            showPopupMenu(e);
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

}
