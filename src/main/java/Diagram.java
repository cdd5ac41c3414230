// A chart as the semblance widget sees it.
public interface Diagram
{
	/**
	 * order places the layer among the others.
	 */
	void addLayer(Drawable d, int order);
	void addMarker(BaseTool m);
	void clear();
	void clearLayers();
	MapCanvas getBasemap();
	void redraw();
	void resetScale();
}
