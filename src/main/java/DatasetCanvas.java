/*
 * Draws each trace as a polyline in its own column of width getWidth() / n. Each trace is scaled
 * to its own peak absolute value, so the peak reaches half a column. The Receiver state reverses
 * the column order. Any click fires the notifier with this canvas and no argument.
 */
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

// Draws the traces of a data set side by side, in shot or receiver order; a click tells the listeners.
public class DatasetCanvas extends JPanel
{
	protected DataSet dataset;
	protected Flags4 viewState = Flags4.Shot;
	protected ChangeNotifier notifier = new ChangeNotifier();

	public DatasetCanvas()
	{
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				notifier.fire(DatasetCanvas.this, null);
			}
		});
	}

	public ChangeNotifier getNotifier() { return notifier; }

	public void setDataset(DataSet dataset)
	{
		this.dataset = dataset;
		repaint();
	}

	public void setViewState(Flags4 state)
	{
		viewState = state;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A missing dataset draws nothing and also keeps the width division below from dividing by
		// zero.
		int n = dataset == null ? 0 : dataset.size();
		for (int i = 0; i < n; i++)
		{
			// In Receiver order trace 0 lands in the rightmost column.
			AudioBuffer b = dataset.get(viewState == Flags4.Receiver ? n - 1 - i : i).getBuffer();
			if (b == null) continue;
			float[] v = new float[b.getLength()];
			b.read(v);
			// The tiny floor keeps an all-zero trace from dividing by zero; it then draws as a
			// straight line.
			float max = 1e-30f;
			for (float f : v) max = Math.max(max, Math.abs(f));
			// Integer division: a 500-pixel width with 4 traces gives w = 125 and centres at 62,
			// 187, 312 and 437.
			int w = getWidth() / n, x0 = i * w + w / 2;
			// Sample k sits at k * height / length, so time runs down the panel.
			for (int k = 1; k < v.length; k++)
				g.drawLine(x0 + (int) (v[k - 1] / max * w / 2), (k - 1) * getHeight() / v.length, x0 + (int) (v[k] / max * w / 2), k * getHeight() / v.length);
		}
	}
}
