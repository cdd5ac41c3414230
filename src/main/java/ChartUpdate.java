// A map being refilled, as the kriging widget sees it.
public interface ChartUpdate
{
	/**
	 * The order argument gives the layer's place among the map's layers.
	 */
	void addLayer(Drawable d, int order);
	void clear();
	MapCanvas getBasemap();
	void commit();
}
