import java.awt.Graphics2D;

// The chart canvas as the analysis widgets use it, gridded features too; each widget sees it through its own interface.
public class MapCanvas extends Canvas implements ChartView, Diagram, DrawingContext, MapView, ParameterTab, ChartUpdate
{
	// the chart's background settings: the basemap mode of its viewport
	public MapCanvas getSettings() { return this; }
	/**
	 * Every getter here returns this canvas itself.
	 */
	public MapCanvas getRenderOptions() { return this; }
	public MapCanvas getBasemap() { return this; }
	public MapCanvas getBasemapLayer() { return this; }
	public MapCanvas getView() { return this; }
	public void setMode(BasemapType t) { viewport.setMode(t); }
	public void setType(BasemapType t) { setMode(t); }
	public void setBasemap(BasemapType t) { setMode(t); }
	/**
	 * valueOf throws IllegalArgumentException when the name is not also a BasemapType constant.
	 */
	public void setOverlay(SupportedOverlay o) { setMode(BasemapType.valueOf(o.name())); }
	public void setDrawListType(DrawListType t) { setMode(BasemapType.valueOf(t.name())); }
	public void updateLegend() { repaint(); }
	public void start() { resetView(); }
	// an update redraws the chart from scratch
	@Override
	public void beginUpdate() { clearLayers(); }
	public void initialize() { resetView(); }

	// a layered model: its dip direction drawn through the middle of the view
	public void addLayer(LayeredSolver s, int order)
	{
		addLayer(new Drawable()
		{
			public void onRangeChanged(Item x, Item y, int type) {}
			public void paint(DrawContext ctx, int pass)
			{
				// Pass 1 only, so the line lies over cells painted in pass 0.
				if (pass != 1) return;
				Viewport v = ctx.viewport;
				// r is half the view width: an x range 0..100 gives centre 50 and r 50, and a line
				// spanning the width when the angle is 0.
				double cx = (v.getMinX() + v.getMaxX()) / 2, cy = (v.getMinY() + v.getMaxY()) / 2, r = (v.getMaxX() - v.getMinX()) / 2;
				ctx.graphics.setColor(java.awt.Color.RED);
				ctx.drawLine(cx - r * Math.cos(s.angle), cy - r * Math.sin(s.angle), cx + r * Math.cos(s.angle), cy + r * Math.sin(s.angle));
			}
		}, order);
	}

	public void addFeature(Feature f, int order) { addLayer(f, order); }

	// a gridded feature drawn as cells coloured by value
	public void addLayer(Feature f, int order)
	{
		addLayer(new Drawable()
		{
			public void onRangeChanged(Item x, Item y, int type)
			{
				// Only the outermost nodes are included, so the range covers the grid only where
				// its coordinates change steadily along each edge.
				x.include(f.getX(0, 0));
				x.include(f.getX(f.width(), 0));
				y.include(f.getY(0, 0));
				y.include(f.getY(0, f.height()));
			}

			public void paint(DrawContext ctx, int pass)
			{
				if (pass != 0) return;
				float[][] v = f.getValues();
				// -MAX_VALUE rather than MIN_VALUE, which is the smallest positive double; an
				// empty grid reaches setRange as MAX_VALUE and -MAX_VALUE.
				double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
				for (float[] col : v) for (float z : col) { lo = Math.min(lo, z); hi = Math.max(hi, z); }
				// The plot's colour range is reset on every paint, so the last feature painted
				// decides it.
				ctx.plot.setRange(lo, hi);
				Graphics2D g = ctx.graphics;
				for (int i = 0; i < f.width(); i++)
					for (int j = 0; j < f.height(); j++)
					{
						// Cell (i,j) spans nodes i..i+1 and j..j+1, so getX and getY must accept
						// width and height as indices.
						int x0 = (int) (f.getX(i, j) * ctx.viewport.getScaleX() + ctx.viewport.getOffsetX()), x1 = (int) (f.getX(i + 1, j) * ctx.viewport.getScaleX() + ctx.viewport.getOffsetX());
						int y0 = (int) (f.getY(i, j) * ctx.viewport.getScaleY() + ctx.viewport.getOffsetY()), y1 = (int) (f.getY(i, j + 1) * ctx.viewport.getScaleY() + ctx.viewport.getOffsetY());
						g.setColor(ctx.plot.getColor(v[i][j]));
						// min and abs handle a flipped axis with a negative scale; +1 covers gaps
						// left where the int cast truncates.
						g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0) + 1, Math.abs(y1 - y0) + 1);
					}
			}
		}, order);
	}
}
