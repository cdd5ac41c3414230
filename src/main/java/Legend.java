import java.awt.Graphics;

import javax.swing.JComponent;

// Lists the names of the traces of the data set a plot view shows
public class Legend extends JComponent
{
	protected DataSet data;

	/**
	 * Repaints so that a new or null data set shows at once.
	 */
	public void setDataSet(DataSet d) { data = d; repaint(); }
	public void setSession(DataSet d) { setDataSet(d); }

	@Override
	protected void paintComponent(Graphics g)
	{
		if (data == null)
			return;
		int h = g.getFontMetrics().getHeight();
		for (int i = 0; i < data.getTraceCount(); i++)
			g.drawString(data.getTrace(i).name, 4, h * (i + 1));
	}
}
