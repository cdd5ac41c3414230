// A chart as the model profile and data source panels see it.
public interface ChartView
{
	void addFeature(Feature f, int order);
	void addSeries(Drawable d, int order);
	/**
	 * beginUpdate and endUpdate bracket a refill of the chart.
	 */
	void beginUpdate();
	void endUpdate();
	void clear();
	void refresh();
	MapCanvas getBasemap();
	MapCanvas getSettings();
}
