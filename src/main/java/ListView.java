import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

// A titled, scrolling list of text items; its button adds a file the user picks.
public class ListView extends JScrollPane
{
    protected DefaultListModel<String> model = new DefaultListModel<String>();

    public ListView(String title)
    {
        setViewportView(new JList<String>(model));
        setBorder(BorderFactory.createTitledBorder(title));
        // The button text comes from the look and feel's file chooser label, so it follows its
        // locale.
        JButton add = new JButton(UIManager.getString("FileChooser.openButtonText"));
        add.addActionListener(e ->
        {
            String path = FileDialogs.openFile();
            // A null path adds nothing.
            if (path != null) model.addElement(path);
        });
        setColumnHeaderView(add);
    }

    public ArrayList<String> getItems()
    {
        // Returns a copy; changing it does not change the list shown.
        return new ArrayList<String>(java.util.Collections.list(model.elements()));
    }

    // replaces the items, or adds them when append is set
    public void setItems(ArrayList<String> items, boolean append)
    {
        // Duplicates are kept, both with append and without it.
        if (!append) model.clear();
        for (String s : items) model.addElement(s);
    }
}
