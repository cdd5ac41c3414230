// A 3D velocity model for eikonal or FWI tomography: a grid of points along lines (rotated by angle) over the
// project's stations, nz depth steps of one point spacing, velocity growing linearly with depth over a set range
// (the water velocity at the top when smoothed); its depth slices and iso-velocity depths as map features.
public class DataSeries2
{
	/**
	 * Defaults rise from 1500 to 4500 over the model depth.
	 */
	protected double angle, pointDistance, lineDistance, waterVelocity, minVelocity = 1500, maxVelocity = 4500;
	protected double originU, originW, originX, originY;
	protected int nx = 2, ny = 2, nz = 50;
	protected boolean smooth;

	public DataSeries2(double angle, double width, double pointDistance, double lineDistance, boolean populate, boolean smooth, double waterVelocity) throws Exception
	{
		this.angle = angle;
		this.pointDistance = pointDistance;
		this.lineDistance = lineDistance;
		this.smooth = smooth;
		this.waterVelocity = waterVelocity;
		Item u = new Item(), w = new Item();
		// Stations of both tables; columns 0 and 1 are x and y, and a table with fewer than two
		// columns is skipped.
		for (DataTable t : new DataTable[] { AppContext.getInstance().getPrimaryTable(), AppContext.getInstance().getSecondaryTable() })
			for (int r = 0; t.getColumnCount() > 1 && r < t.getRowCount(); r++)
			{
				double x = t.getDouble(r, 0), y = t.getDouble(r, 1);
				// Rotates into line coordinates, u along the lines and w across them; at angle 0,
				// u is x and w is y.
				u.include(x * Math.cos(angle) + y * Math.sin(angle));
				w.include(-x * Math.sin(angle) + y * Math.cos(angle));
			}
		// With no stations, nx stays 2 and the origin stays at 0.
		if (u.hasValues())
		{
			originU = u.getMin();
			// Centers the width on the stations: w from 100 to 300 with width 400 gives originW 0,
			// covering 0 to 400.
			originW = (w.getMin() + w.getMax() - width) / 2;
			// Extent 1000 at spacing 25 gives 40 steps; the 2 added make 42 points, one past the
			// last station.
			nx = 2 + (int) ((u.getMax() - u.getMin()) / pointDistance);
		}
		// Width 500 at line spacing 100 gives 7 lines.
		ny = 2 + (int) (width / lineDistance);
		// Rotates the origin back to map coordinates, the inverse of the rotation above.
		originX = originU * Math.cos(angle) - originW * Math.sin(angle);
		originY = originU * Math.sin(angle) + originW * Math.cos(angle);
	}

	public int getNx() { return nx; }
	public int getNy() { return ny; }
	public int getNz() { return nz; }
	public void setName(String name) { }
	public void setPickMode(int mode) { }

	public void setVelocity(double min, double max)
	{
		minVelocity = min;
		maxVelocity = max;
	}

	// the depth steps
	public int getCount() { return nz; }
	public double getStart() { return 0; }
	public double getStep() { return pointDistance; }

	public double velocityAt(double depth)
	{
		// Smoothed, depth 0 or above takes the water velocity.
		if (smooth && depth <= 0) return waterVelocity;
		// Linear from min at depth 0 to max at (nz-1) times spacing, held there below: nz 50 and
		// spacing 20 give bottom 980, and depth 490 gives 3000 with the defaults.
		return minVelocity + (maxVelocity - minVelocity) * Math.min(1, depth / ((nz - 1) * pointDistance));
	}

	// a map of the model area with each cell set to v
	protected Feature feature(double v)
	{
		// Rows are counted in point spacings: the cross width (ny-1)*lineDistance over
		// pointDistance, truncated.
		Feature f = new Feature(0, 0, nx - 1, (int) ((ny - 1) * lineDistance / pointDistance), originX, originY, pointDistance);
		// Every cell gets the same value, so each feature is uniform.
		for (float[] column : f.getValues()) java.util.Arrays.fill(column, (float) v);
		return f;
	}

	public Feature getSliceFeature(int k) { return feature(velocityAt(k * pointDistance)); }
	public Feature getDefaultFeature() { return getSliceFeature(0); }
	public Feature getFeatureForValue(float depth) { return feature(velocityAt(depth)); }

	// the depth at which the velocity reaches that of step k
	public Feature getLayerFeature(int k)
	{
		// The velocity of step k on an evenly spaced scale from min to max.
		double v = minVelocity + k * (maxVelocity - minVelocity) / (nz - 1);
		// Inverts velocityAt, so the depth is k times the spacing: k 10 at spacing 20 gives 200.
		// The 1e-9 floor avoids a zero division when min equals max.
		return feature((v - minVelocity) / Math.max(maxVelocity - minVelocity, 1e-9) * (nz - 1) * pointDistance);
	}

	public Feature getFeature() { return getDefaultFeature(); }
	public Feature getFeature(int k) { return getSliceFeature(k); }
	public Feature getAlternateFeature(int k) { return getLayerFeature(k); }
	public Feature getFeatureAt(float depth) { return getFeatureForValue(depth); }

	// the outline of the model area
	public MapLayer getMapLayer() throws Exception
	{
		MemTable t = new MemTable();
		t.addColumn("X", ColumnType.Double);
		t.addColumn("Y", ColumnType.Double);
		double lu = (nx - 1) * pointDistance, lw = (ny - 1) * lineDistance;
		// The first corner repeats at the end to close the outline.
		double[][] corners = { { 0, 0 }, { lu, 0 }, { lu, lw }, { 0, lw }, { 0, 0 } };
		for (double[] c : corners)
		{
			int r = t.addRow();
			// The same rotation as the origin, then shifted onto it.
			t.setDouble(r, 0, originX + c[0] * Math.cos(angle) - c[1] * Math.sin(angle));
			t.setDouble(r, 1, originY + c[0] * Math.sin(angle) + c[1] * Math.cos(angle));
		}
		MapLayer layer = new MapLayer();
		layer.setData(t);
		layer.setXColumn("X");
		layer.setYColumn("Y");
		layer.showLine = true;
		return layer;
	}
}
