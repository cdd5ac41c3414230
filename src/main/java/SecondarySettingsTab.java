import javax.swing.JPanel;

// The second settings tab of a TabbedSettingsPane, sharing the first tab's track and header layout.
public class SecondarySettingsTab extends JPanel
{
    protected Track track;
    protected FileTypes types;

    public SecondarySettingsTab(Track track, FileTypes types)
    {
        this.track = track;
        this.types = types;
    }
}
