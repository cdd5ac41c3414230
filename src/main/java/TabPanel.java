import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

// A tab that edits the values of a settings node, one field per value.
public class TabPanel extends FormLayout
{
    protected ConfigNode node;

    public TabPanel(int gap, String title, ConfigNode node)
    {
        super(gap, title);
        this.node = node;
        reloadData();
    }

    // shows the node's values again; each field writes its value back when edited
    public void reloadData()
    {
        // Old rows are cleared first, so reloading does not stack duplicate fields.
        removeAll();
        int row = 0;
        for (Map.Entry<String, String> v : node.values.entrySet())
        {
            JTextField field = new JTextField(v.getValue());
            // Values are written back only when Enter fires the action, so text left unconfirmed
            // is lost.
            field.addActionListener(e -> node.setString(v.getKey(), field.getText()));
            addRow(row++, new JLabel(v.getKey()), field);
        }
        // Revalidate is needed after removeAll and add for the new rows to lay out.
        revalidate();
    }
}
