import javax.swing.JPanel;

// The first settings tab of a TabbedSettingsPane: the track and the header layout it shares with the second.
public class PrimarySettingsTab extends JPanel
{
    protected Track track;
    protected FileTypes types;

    public PrimarySettingsTab(Track track, FileTypes types)
    {
        this.track = track;
        this.types = types;
    }
}
