/*
 * Holds scattered points given by setData and estimates a value at any spot by weighting the
 * points within a search radius. compute stores the range and radius, then, when asked for a grid,
 * evaluates a 50 x 50 grid of square cells starting at the points' minimum corner. paint fills
 * those cells in pass 0, colouring each through the plot's scale. onRangeChanged gives the axes
 * the point coordinates, so the view fits the points.
 */
import java.awt.Graphics2D;

// A surface interpolated from scattered points with exponential distance weights exp(-3d/range) inside a search radius,
// drawn as coloured grid cells
public class ExponentialLayer implements Drawable
{
	public boolean enabled, weighted;
	protected double[] xs = {}, ys = {}, zs = {};
	protected double range = 2000, radius = Double.MAX_VALUE;
	protected double minX, minY, cell;
	protected int columns, rows;
	protected double[][] surface;

	public ExponentialLayer()
	{
	}

	public ExponentialLayer(double minX, double minY, double cell, int columns, int rows)
	{
		this.minX = minX;
		this.minY = minY;
		this.cell = cell;
		this.columns = columns;
		this.rows = rows;
	}

	public void setData(double[] x, double[] y, double[] z)
	{
		xs = x;
		ys = y;
		zs = z;
	}

	public void setPoints(double[] x, double[] y, double[] z)
	{
		setData(x, y, z);
	}

	// estimate at (x, y); the plain mean of the points in reach unless weighted
	public double evaluate(double x, double y)
	{
		double sw = 0, s = 0;
		for (int i = 0; i < xs.length; i++)
		{
			double d = Math.hypot(xs[i] - x, ys[i] - y);
			// The default radius of Double.MAX_VALUE admits every point.
			if (d > radius)
				continue;
			// With range 2000, a point 1000 away weighs exp(-1.5), about 0.22, against 1 for a
			// point at the spot itself.
			double w = weighted ? Math.exp(-3 * d / range) : 1;
			sw += w;
			s += w * zs[i];
		}
		// NaN means no point lay within the radius; paint leaves such cells empty.
		return sw > 0 ? s / sw : Double.NaN;
	}

	// sets range and search radius; with grid set, fills a 50 x 50 surface over the points
	public void compute(double range, double radius, boolean grid)
	{
		this.range = range;
		this.radius = radius;
		// Without a grid, or with no points, the earlier surface stays as it was and paint keeps
		// drawing it.
		if (!grid || xs.length == 0)
			return;
		Item x = new Item(), y = new Item();
		x.setValues(xs);
		y.setValues(ys);
		columns = rows = 50;
		// The cell spans the larger extent: extents of 4900 by 2450 give 4900 / 49 = 100, so the
		// 50 nodes cover x exactly and reach beyond y. The added 1e-9 keeps the cell above zero
		// when all points coincide.
		cell = Math.max(x.getMax() - x.getMin(), y.getMax() - y.getMin()) / (columns - 1) + 1e-9;
		minX = x.getMin();
		minY = y.getMin();
		surface = new double[rows][columns];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < columns; c++)
				surface[r][c] = evaluate(minX + c * cell, minY + r * cell);
	}

	public void fit(int range, double radius, boolean grid)
	{
		// The int range widens to double.
		compute(range, radius, grid);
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
		if (pass != 0 || !enabled || surface == null)
			return;
		Item z = new Item();
		z.setValues(zs);
		// The colour scale spans the points' own values, not the interpolated surface.
		ctx.plot.setRange(z.getMin(), z.getMax());
		Viewport v = ctx.viewport;
		Graphics2D g = ctx.graphics;
		// The pixel size is rounded up and one is added, so neighbouring cells overlap instead of
		// leaving gaps; abs allows a negative scale.
		int w = (int) Math.ceil(Math.abs(cell * v.getScaleX())) + 1, h = (int) Math.ceil(Math.abs(cell * v.getScaleY())) + 1;
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < columns; c++)
				if (!Double.isNaN(surface[r][c]))
				{
					g.setColor(ctx.plot.getColor(surface[r][c]));
					// Subtracting half a cell centres each cell on its grid node.
					int px = (int) (v.getScaleX() * (minX + (c - 0.5) * cell) + v.getOffsetX());
					// Adding half a cell gives the node's upper world edge; with a negative y
					// scale, that edge is the cell's top on screen.
					int py = (int) (v.getScaleY() * (minY + (r + 0.5) * cell) + v.getOffsetY());
					g.fillRect(px, Math.min(py, py + h), w, h);
				}
	}
}
