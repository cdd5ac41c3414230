import javax.swing.JPanel;

// One of the two sub panels of a TitledSectionPanel.
public class ChildPanel extends JPanel
{
    final GridPanel owner;

    public ChildPanel(GridPanel owner)
    {
        this.owner = owner;
    }
}
