import java.awt.Graphics;

import javax.swing.JComponent;

// Preview of a range editor's colour axis: the colours from its minimum (left) to its maximum (right)
public class PlotPanel extends JComponent
{
	protected final Axis2 axis = new Axis2(30);

	public PlotPanel(RangeEditor owner)
	{
	}

	public Axis2 getAxis()
	{
		return axis;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		double min = axis.getMinimum(), max = axis.getMaximum();
		for (int x = 0; x < getWidth(); x++)
		{
			// Linear from min at the left to max at the right. Width 101 gives steps of (max -
			// min) / 100; Math.max covers width 1.
			g.setColor(axis.getColor(min + (max - min) * x / Math.max(1, getWidth() - 1)));
			g.drawLine(x, 0, x, getHeight());
		}
	}
}
