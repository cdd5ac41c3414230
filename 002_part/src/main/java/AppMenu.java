/*
 * Adds one menu with two items to a menu bar and reacts to their clicks. The constructor builds
 * both items through createItem, which registers this object as their listener, so every click
 * lands in actionPerformed. Either item sets a settings flag, refreshes the application and
 * switches ChangeManager to active. The second item also clears ChangeManager afterwards.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class AppMenu implements ActionListener
{


    private static final String[] strings;

    /**
     * Runs before any instance exists, so the menu field initializer can already read strings[1].
     */
    static
    {
        String[] encoded = new String[] { "", "", "", "" };
        strings = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++) strings[i] = decode(encoded[i]);
    }



    /**
     * Strings are kept XOR-ed with a repeating five-value key.
     */
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for(int i = 0; i < cs.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0: key = 79; break;
            case 1: key = 74; break;
            case 2: key = 112; break;
            case 3: key = 116; break;
            default: key = 118; break;
            }
            // Each character is XOR-ed with one of five values picked by its position modulo 5, so
            // applying decode twice gives back the input.
            cs[i] = (char)(cs[i] ^ key);
        }
        return(new String(cs).intern());
    }





    protected JMenu menu = new JMenu(strings[1]);

    protected JMenuItem primaryItem, secondaryItem;




    public AppMenu(JMenuBar toolbarContainer)
    {
        try
        {
            toolbarContainer.add(menu);

            primaryItem = createItem(menu, strings[0]);
            secondaryItem = createItem(menu, strings[2]);
        }
        catch(Exception ex) { ErrorLog.log(ex); }
    }




    /**
     * Creates a menu item, adds it to the menu and listens for its actions.
     */
    protected JMenuItem createItem(JMenu dropdown, String label)
    {
        try
        {
            JMenuItem ret;
            ret = new JMenuItem(label);
            dropdown.add(ret);
            ret.addActionListener(this);

            return(ret);
        }
        catch(Exception ex) { ErrorLog.log(ex); }
        return(null);
    }



    @Override public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Called for every event, including ones whose source is neither of the two items.
            Application.getInstance().prepareAction();
            // The flag is set and ChangeManager made active before the check below, so the second
            // item clears only after activation.
            if(e.getSource() == primaryItem || e.getSource() == secondaryItem) { Application.getInstance().getSettings().setFlag(strings[3], true); Application.getInstance().refresh(); ChangeManager.getInstance(); ChangeManager.active = true; }
            if(e.getSource() == secondaryItem) ChangeManager.getInstance().clear();
        }
        catch(Exception ex) { ErrorLog.log(ex); }
    }



}
