// The fold of a profile along its bins.
public class ProfilePanel extends ChartPanel2
{
	public ProfilePanel(Holder holder, Object options, Controller controller)
	{
		super(true);
	}

	public void setDataset(Dataset d)
	{
		plot.clearLayers();
		// A null dataset leaves the plot empty, still reset and refreshed.
		if (d != null) plot.addLayer(d.getProfile(), 0);
		plot.resetView();
		plot.refresh();
	}
}
