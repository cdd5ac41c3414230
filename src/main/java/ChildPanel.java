import javax.swing.JPanel;

// One of the two sub panels of a TitledSectionPanel.
public class ChildPanel extends JPanel
{
    /**
     * The owner is the GridPanel this sub panel belongs to.
     */
    public ChildPanel(GridPanel owner)
    {
    }
}
