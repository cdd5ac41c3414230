/*
 * Carries shared drawing state (graphics target, viewport, line style, pass and phase) for render
 * code; drawLine maps world coordinates to pixels through the viewport.
 */
import java.awt.Graphics2D;

public class DrawContext
{
	public Axis2 plot = null;
	public Viewport viewport = null;
	public Graphics2D graphics = null;
	public LineStyle lineStyle = new LineStyle();
	public int lineWidth = 1;
	public int pass;
	public int phase;
	public Axis2 axis;
	public Axis2 axes;
	public Viewport transform;

	public void drawLine(double x1, double y1, double x2, double y2)
	{
		try
		{
			// Each coordinate becomes value*scale+offset, truncated toward zero; e.g. x=2.5,
			// scaleX 10, offsetX 5 gives pixel 30.
			int sx1 = (int) (x1 * viewport.getScaleX() + viewport.getOffsetX());
			int sy1 = (int) (y1 * viewport.getScaleY() + viewport.getOffsetY());
			int sx2 = (int) (x2 * viewport.getScaleX() + viewport.getOffsetX());
			int sy2 = (int) (y2 * viewport.getScaleY() + viewport.getOffsetY());
			graphics.drawLine(sx1, sy1, sx2, sy2);
		}
		catch (Exception e)
		{
			// viewport and graphics start null, so a call before they are set is logged here, not
			// thrown.
			ErrorLog.log(e);
		}
	}
}
