// Maps data coordinates to pixels: a data range shown on a pixel area
public class Viewport
{
	public static int loopGuard;
	protected int width = 1, height = 1;
	protected double minX = 0, maxX = 1, minY = 0, maxY = 1;
	/**
	 * Per axis, pixel = scale × value + offset; every setter ends in refresh, which recomputes
	 * these four.
	 */
	protected double sx, ox, sy, oy;
	protected BasemapType mode = BasemapType.Normal;

	public Viewport()
	{
		refresh();
	}

	public void refresh()
	{
		// Width 200 over x 0..10 gives sx 20 and ox 0, so x 5 lands on pixel 100.
		sx = width / (maxX - minX);
		ox = -minX * sx;
		boolean down = mode == BasemapType.Inverted;
		// Normally y grows upward: sy is negative and oy puts minY on the bottom edge, while
		// Inverted puts minY at the top. Height 100 over y 0..50 gives sy -2 and oy 100, so y 50
		// maps to pixel 0.
		sy = (down ? height : -height) / (maxY - minY);
		oy = down ? -minY * sy : height - minY * sy;
		if (mode != BasemapType.Basemap)
			return;
		// a map keeps one scale on both axes, centred
		double k = Math.min(sx, Math.abs(sy));
		// Basemap takes the smaller scale so the whole rectangle fits, and centres it with y
		// upward. With 200×100 pixels over 0..10 on both axes, k is 10, ox 50 and oy 100, so x
		// spans pixels 50 to 150.
		sx = k;
		sy = -k;
		ox = width / 2.0 - k * (minX + maxX) / 2;
		oy = height / 2.0 + k * (minY + maxY) / 2;
	}

	public void update()
	{
		refresh();
	}

	public void setMode(BasemapType m)
	{
		mode = m;
		refresh();
	}

	public void setBasemap(BasemapType m)
	{
		setMode(m);
	}

	public void setDimensions(int w, int h)
	{
		// A size below 1 becomes 1, so no scale becomes zero and toWorld never divides by zero.
		width = Math.max(1, w);
		height = Math.max(1, h);
		refresh();
	}

	public void setPixelSize(int w, int h)
	{
		setDimensions(w, h);
	}

	public void setXRange(double min, double max)
	{
		minX = min;
		// An empty or reversed range becomes one unit wide, which keeps refresh from dividing by
		// zero: setXRange(5, 3) shows 5 to 6.
		maxX = max > min ? max : min + 1;
		refresh();
	}

	public void setYRange(double min, double max)
	{
		minY = min;
		maxY = max > min ? max : min + 1;
		refresh();
	}

	public void setHorizontalRange(double min, double max)
	{
		setXRange(min, max);
	}

	public void setVerticalRange(double min, double max)
	{
		setYRange(min, max);
	}

	// outlines the ellipse inscribed in the data rectangle (x1,y1)-(x2,y2)
	public void drawRegion(java.awt.Graphics2D g, double x1, double y1, double x2, double y2)
	{
		// min and abs order the mapped corners, so the oval is drawn even when the y scale is
		// negative.
		int a = (int) (sx * x1 + ox), b = (int) (sy * y1 + oy), c = (int) (sx * x2 + ox), d = (int) (sy * y2 + oy);
		g.drawOval(Math.min(a, c), Math.min(b, d), Math.abs(c - a), Math.abs(d - b));
	}

	public double toWorldX(int px)
	{
		return (px - ox) / sx;
	}

	public double toWorldY(int py)
	{
		return (py - oy) / sy;
	}

	public double toModelX(int px)
	{
		return toWorldX(px);
	}

	public double toModelY(int py)
	{
		return toWorldY(py);
	}

	public double getMinX() { return minX; }
	public double getMaxX() { return maxX; }
	public double getMinY() { return minY; }
	public double getMaxY() { return maxY; }
	public double getXStart() { return minX; }
	public double getXEnd() { return maxX; }
	public double getYStart() { return minY; }
	public double getYEnd() { return maxY; }
	public double getViewYMin() { return minY; }
	public double getViewYMax() { return maxY; }
	public double getSpanX() { return maxX - minX; }
	public double getSpanY() { return maxY - minY; }
	public int getPlotWidth() { return width; }
	public int getPlotHeight() { return height; }
	public int getPixelWidth() { return width; }
	public int width() { return width; }
	public int height() { return height; }
	public double getScreenX() { return width; }
	public double getScreenY() { return height; }
	public double getScaleX() { return sx; }
	public double getScaleY() { return sy; }
	public double getScaleZ() { return sy; }
	public double scaleX() { return sx; }
	public double scaleY() { return sy; }
	public double getXScale() { return sx; }
	public double getYScale() { return sy; }
	public double getOffsetX() { return ox; }
	public double getOffsetY() { return oy; }
	public double getOffsetZ() { return oy; }
	public double offsetX() { return ox; }
	public double offsetY() { return oy; }
	public double getXBias() { return ox; }
	public double getYBias() { return oy; }
}
