import javax.swing.JPanel;

// The first settings tab of a TabbedSettingsPane.
public class PrimarySettingsTab extends JPanel
{
    /**
     * A JPanel, so it uses FlowLayout unless another layout is set.
     */
    public PrimarySettingsTab(Track track, FileTypes types)
    {
    }
}
