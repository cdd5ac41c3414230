import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

// A titled, scrolling list of text items.
public class ListView extends JScrollPane
{
    protected DefaultListModel<String> model = new DefaultListModel<String>();

    public ListView(String title)
    {
        setViewportView(new JList<String>(model));
        setBorder(BorderFactory.createTitledBorder(title));
    }

    public ArrayList<String> getItems()
    {
        return new ArrayList<String>(java.util.Collections.list(model.elements()));
    }

    // replaces the items, or adds them when append is set
    public void setItems(ArrayList<String> items, boolean append)
    {
        if (!append) model.clear();
        for (String s : items) model.addElement(s);
    }
}
