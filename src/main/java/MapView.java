// A map as the model dialog sees it.
public interface MapView
{
	/**
	 * order places the layer among the others when drawn.
	 */
	void addLayer(Drawable d, int order);
	void addLayer(LayeredSolver s, int order);
	void addTool(BaseTool t);
	void clearLayers();
	MapCanvas getSettings();
	void redraw();
	void updateLegend();
	void zoomToLayers();
}
