/*
 * Builds one tab per sample of a dataset, each charting that sample's gather traces side by side
 * at x equal to the trace index; a null dataset leaves no tabs.
 */
import javax.swing.JTabbedPane;

// The gathers of a profile, a tab each, their traces drawn as wiggles.
public class ChartPanel extends JTabbedPane
{
	public ChartPanel(Holder holder)
	{
	}

	public void select(int index)
	{
		setSelectedIndex(index);
	}

	public void setDataset(Dataset d)
	{
		removeAll();
		if (d == null) return;
		for (Sample2 s : d.getSamples())
		{
			ChartPanel2 chart = new ChartPanel2(true);
			for (int i = 0; i < s.count(); i++)
			{
				AudioBuffer b = s.gather.get(i).getBuffer();
				if (b == null) continue;
				float[] v = new float[b.getLength()];
				b.read(v);
				double max = 1e-30;
				for (float f : v) max = Math.max(max, Math.abs(f));
				LayerInfo trace = new LayerInfo(null);
				trace.xs = new double[v.length];
				trace.ys = new double[v.length];
				for (int k = 0; k < v.length; k++)
				{
					// Each trace is divided by its own peak and spans at most 0.5 either side of
					// its index, so neighbours do not overlap; starting max at 1e-30 avoids
					// dividing by zero on a silent trace.
					trace.xs[k] = i + 0.5 * v[k] / max;
					trace.ys[k] = k * b.getSampleInterval();
				}
				chart.getPlot().addLayer(trace, 0);
			}
			chart.getPlot().resetView();
			addTab(s.gather.getKey(), chart);
		}
	}
}
