import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;

// The ordered layers of a plot, their data ranges and their rendering through a viewport
public class LayerList
{
	public boolean enabled = true;
	protected final Viewport viewport;
	protected final Axis2 axis;
	protected final ArrayList<Layer> layers = new ArrayList<>();
	protected final Item xAxis = new Item(), yAxis = new Item();
	protected BufferedImage image;

	public LayerList(Viewport viewport, Axis2 axis)
	{
		this.viewport = viewport;
		this.axis = axis;
	}

	public ArrayList<Layer> getLayers()
	{
		return layers;
	}

	public Item getXAxis()
	{
		return xAxis;
	}

	public Item getYAxis()
	{
		return yAxis;
	}

	public void reset()
	{
		xAxis.reset();
		yAxis.reset();
	}

	// asks every layer for the data ranges it covers
	public void update()
	{
		// Both axes are cleared first, so the ranges come only from the layers now in the list.
		reset();
		for (Layer l : layers)
			l.painter.onRangeChanged(xAxis, yAxis, 0);
	}

	public void autoScale()
	{
		update();
	}

	// paints the layers by order, first pass 0 (under) then pass 1 (over)
	public void paint(Graphics2D g)
	{
		// A disabled list paints nothing, not even through render, which still fills the image
		// white.
		if (!enabled)
			return;
		// Sorts the shared list in place on every paint; the sort is stable, so equal orders keep
		// the order they were added in.
		layers.sort(Comparator.comparingInt(l -> l.order));
		DrawContext ctx = context(g);
		// Every layer finishes pass 0 before any layer starts pass 1, so pass-1 drawing lands on
		// top whatever the orders.
		for (int p = 0; p < 2; p++)
		{
			ctx.pass = ctx.phase = p;
			for (Layer l : layers)
				l.painter.paint(ctx, p);
		}
	}

	public DrawContext context(Graphics2D g)
	{
		DrawContext ctx = new DrawContext();
		ctx.graphics = g;
		ctx.viewport = ctx.transform = viewport;
		ctx.plot = ctx.axis = ctx.axes = axis;
		return ctx;
	}

	public void render()
	{
		// A new image on every call, sized to the viewport; TYPE_INT_RGB has no alpha and starts
		// black, hence the white fill.
		image = new BufferedImage(viewport.width(), viewport.height(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		paint(g);
		g.dispose();
	}

	public BufferedImage getImage()
	{
		// Renders again on every call, even when nothing has changed.
		render();
		return image;
	}
}
