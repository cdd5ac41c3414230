import java.awt.Color;
import java.awt.Graphics2D;

// One data series of a chart: a coloured polyline of points along a profile from (startX,startY) to (endX,endY)
public class LayerInfo implements Drawable
{
	/**
	 * All four names share the value 100.
	 */
	public static final int DEFAULT_ORDER = 100, DEFAULT = DEFAULT_ORDER, LAYER = DEFAULT_ORDER, defaultColor = DEFAULT_ORDER;
	public int index, order = DEFAULT_ORDER;
	public Color color = Color.BLACK;
	public double startX, startY, endX, endY;
	public double[] xs = {}, ys = {};

	public LayerInfo(MultiViewHost owner)
	{
	}

	@Override
	public void onRangeChanged(Item x, Item y, int type)
	{
		x.setValues(xs);
		y.setValues(ys);
	}

	@Override
	public void paint(DrawContext ctx, int pass)
	{
		// Pass 0 only, so this series lies under anything painted in pass 1.
		if (pass != 0)
			return;
		Graphics2D g = ctx.graphics;
		g.setColor(color);
		g.setStroke(ColorWrapper.lineStroke);
		// Each segment joins a point to the one before it, so fewer than two points draw nothing;
		// ys must be at least as long as xs.
		for (int i = 1; i < xs.length; i++)
			ctx.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i]);
	}
}
