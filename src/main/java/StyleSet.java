/*
 * Fits the plot to a grid with one column per trace and one row per header field. It sets the
 * plot's colour range to the smallest and largest value found, then fills each cell in the colour
 * the plot gives that value.
 */
import java.awt.Graphics2D;

// Paints a data set as a section: one column per trace, one cell per header value, coloured through the plot's value axis
public class StyleSet implements Drawable
{
	protected DataSet data;

	public void setData(DataSet d) { data = d; }
	public void setDataSet(DataSet d) { data = d; }
	public void setSession(DataSet d) { data = d; }

	protected int rows()
	{
		return data.getSchema().keys.size();
	}

	@Override
	public void onRangeChanged(Item x, Item y, int type)
	{
		// An empty or absent data set leaves the axes' ranges as they were.
		if (data == null || data.getTraceCount() == 0)
			return;
		x.include(0);
		x.include(data.getTraceCount());
		y.include(0);
		y.include(rows());
	}

	@Override
	public void paint(DrawContext ctx, int pass)
	{
		if (pass != 0 || data == null)
			return;
		// This first sweep only finds the value range, and with no values nothing is painted.
		Item z = new Item();
		for (int t = 0; t < data.getTraceCount(); t++)
			for (int r = 0; r < rows(); r++)
				z.include(data.getTrace(t).getValues().getDouble(r));
		if (!z.hasValues())
			return;
		ctx.plot.setRange(z.getMin(), z.getMax());
		Graphics2D g = ctx.graphics;
		Viewport v = ctx.viewport;
		for (int t = 0; t < data.getTraceCount(); t++)
			for (int r = 0; r < rows(); r++)
			{
				int x1 = (int) (v.getScaleX() * t + v.getOffsetX()), x2 = (int) (v.getScaleX() * (t + 1) + v.getOffsetX());
				int y1 = (int) (v.getScaleY() * r + v.getOffsetY()), y2 = (int) (v.getScaleY() * (r + 1) + v.getOffsetY());
				g.setColor(ctx.plot.getColor(data.getTrace(t).getValues().getDouble(r)));
				// Min and abs keep the rectangle valid when a scale is negative, and the extra
				// pixel covers gaps left by truncating to int.
				g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			}
	}
}
