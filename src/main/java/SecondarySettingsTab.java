// The second settings tab of a TabbedSettingsPane, sharing the first tab's track and header layout.
public class SecondarySettingsTab extends PrimarySettingsTab
{
    public SecondarySettingsTab(Track track, FileTypes types)
    {
        // Built exactly as PrimarySettingsTab.
        super(track, types);
    }
}
