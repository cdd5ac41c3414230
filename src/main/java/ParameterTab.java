// A map as the query panel sees it.
public interface ParameterTab
{
	/**
	 * order is passed with the layer; how it is used depends on the map.
	 */
	void addLayer(Drawable d, int order);
	void addTool(BaseTool t);
	MapCanvas getView();
	void redraw();
	void removeLayers();
	void removeTools();
	void zoomToLayers();
}
