/*
 * Paints the background colour (white unless changed), then the layers, then each tool over them
 * on every repaint, with the viewport sized to the component first. Mouse and key events are
 * wrapped as InputEvents carrying the viewport and passed to every tool in list order, followed by
 * a repaint. Dragging pans only when no tool is installed, and the wheel zooms before the tools
 * see the event. The layer list is built with the same viewport and colour axis the canvas holds.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

// The drawing surface of a chart: layers painted through a viewport, mouse tools, pan and wheel zoom
public class Canvas extends JComponent
{
	public final Viewport viewport = new Viewport();
	public final Axis2 axis = new Axis2(30);
	public final LayerList layers = new LayerList(viewport, axis);
	protected final ArrayList<BaseTool> tools = new ArrayList<>();
	/**
	 * All four start false, so pan and zoom leave an axis's range unchanged until its flag is set.
	 */
	public boolean panX, panY, zoomX, zoomY;
	/**
	 * Taken on press and on each drag, so a drag pans by the move since the previous event.
	 */
	protected int lastX, lastY;

	public Canvas()
	{
		setBackground(Color.WHITE);
		setFocusable(true);
		MouseAdapter m = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				lastX = e.getX();
				lastY = e.getY();
				// Taking focus on press lets the key listener get keys afterwards.
				requestFocusInWindow();
				dispatch(new InputEvent(EventType2.MousePressed, e, viewport));
			}

			public void mouseReleased(MouseEvent e)
			{
				dispatch(new InputEvent(EventType2.MouseReleased, e, viewport));
			}

			public void mouseMoved(MouseEvent e)
			{
				dispatch(new InputEvent(EventType2.MouseMoved, e, viewport));
			}

			public void mouseDragged(MouseEvent e)
			{
				// With any tool present, dragging is left to the tools and the view does not pan.
				if (tools.isEmpty())
					pan(e.getX() - lastX, e.getY() - lastY);
				lastX = e.getX();
				lastY = e.getY();
				dispatch(new InputEvent(EventType2.MouseDragged, e, viewport));
			}

			public void mouseWheelMoved(MouseWheelEvent e)
			{
				// A wheel rotation of 2 gives f = 1.1² = 1.21, widening the range by 21%; negative
				// rotations give f below 1 and narrow it.
				zoom(e.getX(), e.getY(), Math.pow(1.1, e.getWheelRotation()));
				dispatch(new InputEvent(EventType2.MouseWheelMoved, e, viewport));
			}
		};
		addMouseListener(m);
		addMouseMotionListener(m);
		addMouseWheelListener(m);
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				dispatch(new InputEvent(EventType2.KeyPressed, e, viewport));
			}
		});
	}

	protected void dispatch(InputEvent e)
	{
		for (BaseTool t : tools)
			t.handleEvent(e);
		repaint();
	}

	public void pan(int dx, int dy)
	{
		// Pixels are divided by the viewport scale to get data units; for example dx 50 at scale
		// 10 shifts the x range down by 5.
		double ux = panX ? dx / viewport.getScaleX() : 0, uy = panY ? dy / viewport.getScaleY() : 0;
		viewport.setXRange(viewport.getMinX() - ux, viewport.getMaxX() - ux);
		viewport.setYRange(viewport.getMinY() - uy, viewport.getMaxY() - uy);
	}

	// scales the shown range by f about the data point under pixel (px, py)
	public void zoom(int px, int py, double f)
	{
		// The data point under the cursor stays put: each range end moves away from or toward it
		// by f, so range 0..10 with the cursor at 4 and f 1.1 becomes -0.4..10.6.
		double cx = viewport.toWorldX(px), cy = viewport.toWorldY(py);
		if (zoomX)
			viewport.setXRange(cx + (viewport.getMinX() - cx) * f, cx + (viewport.getMaxX() - cx) * f);
		if (zoomY)
			viewport.setYRange(cy + (viewport.getMinY() - cy) * f, cy + (viewport.getMaxY() - cy) * f);
	}

	public void addLayer(Drawable d, int order)
	{
		Layer l = new Layer();
		l.painter = d;
		l.order = order;
		// The order is stored on the layer; the list is only appended to here, not sorted.
		layers.getLayers().add(l);
	}

	public void addSeries(Drawable d, int order)
	{
		addLayer(d, order);
	}

	public void addPainter(Drawable d, int order)
	{
		addLayer(d, order);
	}

	public void clearLayers()
	{
		layers.getLayers().clear();
	}

	public void addTool(BaseTool t)
	{
		tools.add(t);
	}

	public void setTool(BaseTool t)
	{
		addTool(t);
	}

	// fits the view to the data ranges of the layers
	public void resetView()
	{
		// update runs first so the axis ranges reflect current data; an axis without values keeps
		// its old range.
		layers.update();
		if (layers.getXAxis().hasValues())
			viewport.setXRange(layers.getXAxis().getMin(), layers.getXAxis().getMax());
		if (layers.getYAxis().hasValues())
			viewport.setYRange(layers.getYAxis().getMin(), layers.getYAxis().getMax());
		repaint();
	}

	public void refresh()
	{
		resetView();
	}

	// the names the chart's callers use for the same operations
	public void addMarker(BaseTool t) { addTool(t); }
	public void addPicker(BaseTool t) { addTool(t); }
	public void clear() { clearLayers(); }
	public void removeLayers() { clearLayers(); }
	public void removeTools() { tools.clear(); }
	public void redraw() { refresh(); }
	public void commit() { refresh(); }
	public void endUpdate() { refresh(); }
	public void zoomToLayers() { resetView(); }
	public void resetScale() { resetView(); }

	@Override
	protected void paintComponent(Graphics g)
	{
		try
		{
			Graphics2D g2 = (Graphics2D) g;
			// Set before painting so layers and tools convert coordinates at the current size.
			viewport.setDimensions(getWidth(), getHeight());
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			layers.paint(g2);
			DrawContext ctx = layers.context(g2);
			for (BaseTool t : tools)
				t.paint(ctx);
		}
		catch (Exception e)
		{
			// An exception from a layer or tool is logged rather than thrown out of painting, and
			// the rest of this pass is skipped.
			ErrorLog.log(e);
		}
	}
}
