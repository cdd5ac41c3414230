// A chart as the basemap layer panel sees it.
public interface DrawingContext
{
	void addLayer(Feature f, int order);
	void addLayer(Drawable d, int order);
	void clearLayers();
	MapCanvas getRenderOptions();
	void refresh();
}
