/*
 * Stacks a fixed number of chart panes vertically and shows only the first visibleCount of them,
 * each with an equal share of the panel height. The constructor creates one LayerInfo, ChartPanel2
 * and GridPainter per layer and keeps them at matching indexes in layers, panes and models. The
 * panel listens to its own resize events, so every resize reruns layoutPanes. setVisibleCount and
 * setAllEnabled change state and then relayout or refresh, and errors are logged through ErrorLog
 * rather than thrown.
 */
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;

// 纵向堆叠多个图表面板，只显示前 visibleCount 个。
public class MultiLayerPanel extends JPanel implements ComponentListener
	{
	/**
	 * Requested number of shown panes. layoutPanes clamps it into 1..panes.size(), so the stored
	 * value can change during layout.
	 */
	public int visibleCount = 1;
	public ArrayList<LayerInfo> layers = new ArrayList<>();
	public ArrayList<ChartPanel2> panes = new ArrayList<>();
	public ArrayList<GridPainter> models = new ArrayList<>();

	public MultiLayerPanel(int layerCount)
		{
		super();
		try
			{
			// With a null layout, child bounds come only from layoutPanes.
			setLayout(null);
			for (int i = 0; i < layerCount; i++)
				{
				LayerInfo layer = new LayerInfo(null);
				layer.index = i;

				ChartPanel2 pane = new ChartPanel2(false);
				models.add(new GridPainter());
				pane.getChart().addSeries(layer, ChartSeries.DEFAULT);
				// The painter is read back by index, so models.get(i) must belong to pane i;
				// setAllEnabled relies on the same pairing.
				pane.getChart().addPainter(models.get(i), -9999);

				// Layers 0 to 4 get red, blue, magenta, yellow and cyan; every layer from index 5
				// on stays black.
				Color color = Color.black;
				if (i == 0) color = Color.red;
				if (i == 1) color = Color.blue;
				if (i == 2) color = Color.magenta;
				if (i == 3) color = Color.yellow;
				if (i == 4) color = Color.cyan;
				layer.color = color;
				pane.setSeriesColor(ColorWrapper.wrap(color));

				panes.add(pane);
				layers.add(layer);
				add(pane);
				}

			addComponentListener(this);
			layoutPanes();
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	public void setAllEnabled(boolean enabled)
		{
		try
			{
			for (int i = 0; i < models.size(); i++)
				{
				models.get(i).horizontalGrid = enabled;
				panes.get(i).getChart().refresh();
				}
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	public void componentHidden(ComponentEvent e)
		{
		}

	public void componentMoved(ComponentEvent e)
		{
		}

	public void componentResized(ComponentEvent e)
		{
		try
			{
			layoutPanes();
			}
		catch (Exception ex)
			{
			ErrorLog.log(ex);
			}
		}

	public void componentShown(ComponentEvent e)
		{
		}

	public void layoutPanes()
		{
		try
			{
			int w = getSize().width;
			int h = getSize().height;
			// Example with 3 panes: a request of 0 becomes 1 and a request of 7 becomes 3. With
			// zero panes the count ends at 0 and the division below throws, and the outer catch
			// logs it.
			visibleCount = Math.max(1, visibleCount);
			visibleCount = Math.min(visibleCount, panes.size());

			int totalHeight = h;
			// Integer division drops the remainder: with h = 100 and 3 visible, each pane is 33 px
			// tall at tops 0, 33 and 66, leaving 1 px unused at the bottom.
			int heightOfOne = totalHeight / visibleCount;
			int nextTop = 0;

			for (int i = 0; i < panes.size(); i++)
				{
				ChartPanel2 pane;
				boolean visible;
				try
					{
					pane = panes.get(i);
					visible = i < visibleCount;
					}
				catch (Exception e)
					{
					throw e;
					}
				pane.setVisible(visible);
				}

			for (int i = 0; i < visibleCount; i++)
				{
				panes.get(i).setBounds(0, nextTop, w, heightOfOne);
				nextTop += heightOfOne;
				}
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	public void setVisibleCount(int count)
		{
		try
			{
			// No check is made here; layoutPanes does the clamping.
			visibleCount = count;
			layoutPanes();
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	} // End MultiLayerPanel class.
