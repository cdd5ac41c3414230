// The semblance the last job stored in the flow: a curve along time for each gather, one above the other.
public class SemblancePanel extends ChartPanel2
{
	protected final Controller controller;

	public SemblancePanel(Holder holder, Object options, Controller controller)
	{
		super(true);
		this.controller = controller;
	}

	public void setDataset(Dataset d)
	{
		plot.clearLayers();
		// Draws nothing without a dataset or semblance; d is only checked for null.
		for (int z = 0; d != null && controller.semblance != null && z < controller.semblance.length; z++)
		{
			float[] s = controller.semblance[z];
			LayerInfo curve = new LayerInfo(null);
			curve.xs = new double[s.length];
			curve.ys = new double[s.length];
			for (int t = 0; t < s.length; t++)
			{
				// Each curve is shifted by its gather index into a band of its own: gather 2 with
				// value 0.4 sits at x 2.4.
				curve.xs[t] = z + s[t];
				// timeAxis must be at least as long as each curve.
				curve.ys[t] = controller.timeAxis[t];
			}
			plot.addLayer(curve, 0);
		}
		// The view is reset after the layers change, so it fits the new curves.
		plot.resetView();
		plot.refresh();
	}
}
