/*
 * Shows the version names from the application's VersionStore in a selector, with refresh and new
 * buttons beside it, and tells its own listeners when the selection changes or a version is
 * created. It listens to the store and reloads the list only when a version is added; the refresh
 * button reloads on demand. The new button asks for a name, rejects empty or invalid names with
 * error dialogs, then creates the version through the store and selects it. Listeners are fired
 * with a null value, so they call selectedVersion to learn the name.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class VersionPanel extends GridPanel implements ActionListener, ItemListener, ValueListener, ItemsListener
{
    protected VersionStore store;
    protected SelectorCombo versionList = new SelectorCombo();
    protected JButton refreshButton;
    protected JButton newButton;
    /**
     * Notifies outside listeners, always with this panel as source and null as value.
     */
    protected ChangeNotifier listenerSupport = new ChangeNotifier();

    public VersionPanel(ValueListener listener)
    {
        // The title comes from the static table, which is filled before the constructor runs
        // because class initialization comes first.
        super(Orientation.Horizontal, 3, strings[STRING_5]);
        try
        {
            listenerSupport.addListener(listener);
            store = AppContext.getInstance().getVersionStore();
            // The panel registers with the store and with the selector before the first reload, so
            // later additions are not missed.
            store.addListener(this);
            addComponent(versionList, 100);
            versionList.getNotifier().addListener(this);
            // This panel is passed as parent and as action listener; actionPerformed tells the two
            // buttons apart by comparing references.
            refreshButton = ButtonFactory.createButton(this, PaneId.Refresh, this);
            newButton = ButtonFactory.createButton(this, PaneId.FileNew, this);
            reloadVersions();
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
            return;
        }
    }

    @Override
    public void versionChanged(String name, VersionChange change)
    {
        try
        {
            // Every other kind of version change is ignored.
            if(change != VersionChange.VersionAdded)return;
            reloadVersions();
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
        return;
    }

    public String selectedVersion()
    {
        try
        {
            return versionList.getValue();
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
        // Returns null when reading the selector throws.
        return null;
    }

    public void reloadVersions()
    {
        try
        {
            ArrayList versions;
            // The store's list goes straight to the selector unchanged.
            versions = store.getVersions();
            versionList.setItems(versions);
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }

    public void onValueChanged(Object source, Object value)
    {
        try
        {
            // Only changes coming from the version selector are forwarded, and the new value is
            // not passed on.
            if(source == versionList)
            {
                listenerSupport.fire(this, null);
            }
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
        return;
    }

    @Override
	public void itemStateChanged(ItemEvent event)
    {
    }

    @Override
	public void actionPerformed(ActionEvent event)
    {
        try
        {
            if(event.getSource() == refreshButton)
            {
                reloadVersions();
                return;
            }
            if(event.getSource() != newButton)return;
            // Message type -1 is JOptionPane.PLAIN_MESSAGE. The dialog returns null on cancel,
            // which ends the action quietly.
            String name = JOptionPane.showInputDialog(null, strings[STRING_0], strings[STRING_2], -1);
            if(name == null)return;
            if(name.length() < 1)
            {
                // Message type 0 is JOptionPane.ERROR_MESSAGE; the empty-name and invalid-name
                // cases share a title and differ only in message.
                JOptionPane.showMessageDialog(null, strings[STRING_3], strings[STRING_1], 0);
                return;
            }
            if(!CsvParser.isValidName(name, true, true))
            {
                JOptionPane.showMessageDialog(null, strings[STRING_4], strings[STRING_1], 0);
                return;
            }
            String created;
            // Selects the name the store returns instead of the typed one, then fires the
            // listeners directly.
            created = store.createVersion(name);
            versionList.setValue(created);
            listenerSupport.fire(this, null);
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
        return;
    }
    private static final String strings[];
    private static final int STRING_0;
    private static final int STRING_1;
    private static final int STRING_2;
    private static final int STRING_3;
    private static final int STRING_4;
    private static final int STRING_5;

    /**
     * Fills this class's text table the same way: each character is XORed with a key chosen by
     * position modulo 5, then each entry is interned.
     */
    static 
    {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[6];
        for(int index = 0; index < encoded.length; ++index)
        {
            char[] chars = encoded[index].toCharArray();
            for(int position = 0; position < chars.length; ++position)
            {
                int key;
                switch(position % 5)
                {
                case 0: 
                    key = 23;
                    break;

                case 1: 
                    key = 19;
                    break;

                case 2: 
                    key = 56;
                    break;

                case 3: 
                    key = 17;
                    break;

                default: 
                    key = 114;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = (new String(chars)).intern();
        }
        strings = decoded;
        STRING_0 = 0;
        STRING_1 = 1;
        STRING_2 = 2;
        STRING_3 = 3;
        STRING_4 = 4;
        STRING_5 = 5;
    }
}
