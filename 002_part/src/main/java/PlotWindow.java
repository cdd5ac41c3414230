/**
 * Sets up a plot view. The constructor clamps each requested side to 300–2000, so a 150 × 2500
 * request becomes 300 × 2000, and builds a LayerList on the viewport and history axis. setupChart
 * enables and updates that list, sets axis scales 1 and 2, copies both axis ranges into the
 * inverted viewport, and renders. Exceptions are logged.
 */
public class PlotWindow {
	public LayerList plotter;
	public Viewport canvas = new Viewport();
	public DrawContext style = new DrawContext();
	public Axis2 history = new Axis2(30);

	public PlotWindow(int width, int height) {
		try {
			int w = Math.max(300, Math.min(width, 2000));
			int h = Math.max(300, Math.min(height, 2000));
			canvas.setDimensions(w, h);
			plotter = new LayerList(canvas, history);
		} catch (Exception exc) {
			ErrorLog.log(exc);
		}
	}

	public void setupChart() {
		try {
			plotter.enabled = true;
			plotter.update();

			Item x = plotter.getXAxis();
			Item y = plotter.getYAxis();
			x.setScale(1.0);
			y.setScale(2.0);

			canvas.setMode(BasemapType.Inverted);
			canvas.setXRange(x.getMin(), x.getMax());
			canvas.setYRange(y.getMin(), y.getMax());
			canvas.refresh();
			plotter.render();
		} catch (Exception e) { ErrorLog.log(e); }
	}
}
