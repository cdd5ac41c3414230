import javax.swing.JPanel;

// The panel of a ConfirmDialog showing the item under review; discarding changes loads the item again.
public class DetailPanel extends JPanel
{
    protected int itemIndex = -1;

    public void loadItem(int index)
    {
        itemIndex = index;
        repaint();
    }

    public void discardChanges()
    {
        // Loads the same index again; it is -1 before any loadItem.
        loadItem(itemIndex);
    }
}
