// A chart series of a stacked chart grid
public class ChartSeries extends LayerInfo
{
	public ChartSeries()
	{
		super(null);
	}

	// the model curve of a picked window, below the water layer: linear or logarithmic in Y
	public void update(double minX, double maxX, double minY, double maxY, boolean log, double waterDepth)
	{
		// The start and end Y are shifted down by the water depth, like every curve point.
		startX = minX; endX = maxX; startY = minY + waterDepth; endY = maxY + waterDepth;
		xs = new double[50]; ys = new double[50];
		for (int i = 0; i < 50; i++)
		{
			double f = i / 49.0;
			xs[i] = minX + (maxX - minX) * f;
			// Log mode steps geometrically: minY 1, maxY 100, f 0.5 gives 10. It needs minY and
			// maxY nonzero and of one sign.
			ys[i] = waterDepth + (log ? minY * Math.pow(maxY / minY, f) : minY + (maxY - minY) * f);
		}
	}
}
