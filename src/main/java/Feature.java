// A gridded surface: cells (minX..maxX, minY..maxY) of one size from an origin, and the points gathered into them.
public class Feature
{
	public static boolean stopFlag;
	public static boolean active;
	public boolean highlighted;
	protected int minX, minY, maxX, maxY;
	protected double originX, originY, cellSize;
	protected float[][] values;
	protected float[][] weights;

	public Feature(int minX, int minY, int maxX, int maxY, double originX, double originY, double cellSize)
	{
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.originX = originX;
		this.originY = originY;
		this.cellSize = cellSize;
		clear();
	}

	public int minX() { return minX; }
	public int minY() { return minY; }
	public int maxX() { return maxX; }
	public int maxY() { return maxY; }
	public int width() { return maxX - minX + 1; }
	public int height() { return maxY - minY + 1; }
	public float[][] values() { return values; }
	/**
	 * x is an absolute cell number, not an array index, e.g. origin 100, size 25, x 4 gives 200
	 */
	public double xAt(int x, int y) { return originX + x * cellSize; }
	public double yAt(int x, int y) { return originY + y * cellSize; }

	public void clear()
	{
		// needs maxX >= minX - 1; a negative width or height throws NegativeArraySizeException
		values = new float[width()][height()];
		weights = new float[width()][height()];
	}

	// adds a weighted point to the sums of its cell
	public void addPoint(double x, double y, float v, float w)
	{
		// rounding picks the nearest cell, e.g. (x - originX) / cellSize = 3.6 gives cell 4, then
		// minX is taken off to index the arrays
		int i = (int) Math.round((x - originX) / cellSize) - minX, j = (int) Math.round((y - originY) / cellSize) - minY;
		// points outside the grid are dropped
		if (i < 0 || j < 0 || i >= width() || j >= height()) return;
		// values hold weighted sums until smooth divides them by the weights
		values[i][j] += v * w;
		weights[i][j] += w;
	}

	// turns the sums into means, then each pass gives every cell the mean of the filled cells around it
	public void smooth(int passes)
	{
		for (int i = 0; i < width(); i++)
			for (int j = 0; j < height(); j++)
				if (weights[i][j] > 0) { values[i][j] /= weights[i][j]; weights[i][j] = 1; }
		for (int p = 0; p < passes; p++)
		{
			// fresh arrays so each pass reads only the previous pass's values
			float[][] v = new float[width()][height()], w = new float[width()][height()];
			for (int i = 0; i < width(); i++)
				for (int j = 0; j < height(); j++)
					for (int a = Math.max(0, i - 1); a <= Math.min(width() - 1, i + 1); a++)
						for (int b = Math.max(0, j - 1); b <= Math.min(height() - 1, j + 1); b++)
							if (weights[a][b] > 0) { v[i][j] += values[a][b]; w[i][j]++; }
			for (int i = 0; i < width(); i++)
				for (int j = 0; j < height(); j++)
					if (w[i][j] > 0) { v[i][j] /= w[i][j]; w[i][j] = 1; }
			values = v;
			weights = w;
		}
	}

	// the value of the cell nearest to a point, 0 outside the grid
	public float valueAt(double x, double y)
	{
		int i = (int) Math.round((x - originX) / cellSize) - minX, j = (int) Math.round((y - originY) / cellSize) - minY;
		return i < 0 || j < 0 || i >= width() || j >= height() ? 0 : values[i][j];
	}

	// the names other callers use
	public int getColumnCount() { return width(); }
	public int getRowCount() { return height(); }
	public float[][] getValues() { return values; }
	public double getX(int x, int y) { return xAt(x, y); }
	public double getY(int x, int y) { return yAt(x, y); }
	/**
	 * c and r are array indices, turned back into absolute cells before xAt
	 */
	public double getLongitude(int c, int r) { return xAt(minX + c, minY + r); }
	public double getLatitude(int c, int r) { return yAt(minX + c, minY + r); }
}
