/*
 * Lays out one Plot in the centre of a border layout, with a caption above, an x title below and a
 * y title to the left. The many get methods return that same plot, and the pan, zoom, caption and
 * colour setters are aliases that end on a few fields: the plot's pan and zoom flags, the caption
 * text and the panel border.
 */
import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

// The general chart component: a plot with its caption and axis titles
public class ChartPanel2 extends JPanel
{
	protected final Plot plot = new Plot();
	protected final JLabel caption = new JLabel("", JLabel.CENTER), xTitle = new JLabel("", JLabel.CENTER), yTitle = new JLabel();

	// interactive charts start with pan and zoom enabled
	public ChartPanel2(boolean interactive)
	{
		super(new BorderLayout());
		add(caption, BorderLayout.NORTH);
		add(plot, BorderLayout.CENTER);
		add(xTitle, BorderLayout.SOUTH);
		add(yTitle, BorderLayout.WEST);
		// The one flag is used for both axes and for both pan and zoom.
		setOptions(interactive, interactive);
	}

	public Plot getPlot() { return plot; }
	public Plot getChart() { return plot; }
	public Plot getDiagram() { return plot; }
	public Plot getCanvas() { return plot; }
	public Plot getMap() { return plot; }
	public Plot getMapCanvas() { return plot; }
	public Plot getDrawingContext() { return plot; }
	public Plot getTab() { return plot; }
	public Plot beginUpdate() { return plot; }

	public void setPanEnabled(boolean x, boolean y)
	{
		plot.panX = x;
		plot.panY = y;
	}

	public void setZoomEnabled(boolean x, boolean y)
	{
		plot.zoomX = x;
		plot.zoomY = y;
	}

	public void setPannable(boolean x, boolean y) { setPanEnabled(x, y); }
	public void setZoomable(boolean x, boolean y) { setZoomEnabled(x, y); }

	public void setOptions(boolean x, boolean y)
	{
		setPanEnabled(x, y);
		setZoomEnabled(x, y);
	}

	/**
	 * This changes no visibility; it sets pan and zoom as setOptions does.
	 */
	public void setControlsVisible(boolean x, boolean y) { setOptions(x, y); }

	public void setLabelsVisible(boolean x, boolean y)
	{
		xTitle.setVisible(x);
		yTitle.setVisible(y);
	}

	public void setCaption(String s) { caption.setText(s); }
	public void setTitle(String s) { setCaption(s); }
	public void setProfile(String s) { setCaption(s); }
	/**
	 * These three also set the top caption, not an axis title.
	 */
	public void setValueTitle(String s) { setCaption(s); }
	public void setXTitle(String s) { xTitle.setText(s); }
	public void setYTitle(String s) { yTitle.setText(s); }

	/**
	 * The colour shows as a 2 pixel border around the whole panel, plot and titles included.
	 */
	public void setColor(ColorWrapper c) { setBorder(BorderFactory.createLineBorder(c.color, 2)); }
	public void setSeriesColor(ColorWrapper c) { setColor(c); }
	public void setFrameColor(ColorWrapper c) { setColor(c); }
}
