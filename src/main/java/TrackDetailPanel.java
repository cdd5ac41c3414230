// The detail of one selected trace file.
public class TrackDetailPanel extends TrackPanel
{
	public TrackDetailPanel(Track track, FileTypes settings)
	{
		// false leaves out the layout table, so the detail shows only the summary and binary
		// header.
		super(track, settings, false);
	}
}
