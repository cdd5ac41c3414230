/*
 * Draws a table's rows as screen points by mapping their X and Y column values through the
 * viewport's scale and offset, optionally joining consecutive rows with lines, labelling them from
 * a value column and marking them with a shape. onRangeChanged feeds the same columns into the
 * axis ranges so autoscaling covers the points, and indexAt finds the row nearest a data position.
 * Painting happens in pass 1, over the pass-0 layers. Errors are logged rather than thrown, so one
 * bad table does not stop the other layers of a LayerList from painting.
 */
import java.awt.Color;
import java.awt.Graphics2D;

// A chart layer showing the rows of a table as points at their X and Y columns: markers, a line, value labels.
public class MapLayer implements Drawable
{
	public boolean active = true;
	public Color color = Color.BLUE;
	/**
	 * When set, this shape overrides markerType.
	 */
	public MarkerType marker;
	public MarkerType markerType = MarkerType.FilledOval;
	public int markerSize = 5;
	public boolean showMarkers = true, showLine, showLabels;
	protected DataTable data;
	protected String xColumn, yColumn, valueColumn;

	public void setData(DataTable data) { this.data = data; }
	public void setName(String name) { }
	public void setXColumn(String name) { xColumn = name; }
	public void setYColumn(String name) { yColumn = name; }
	public void setValueColumn(String name) { valueColumn = name; }

	public void onRangeChanged(Item x, Item y, int type)
	{
		try
		{
			if (data == null) return;
			int cx = data.getColumnIndex(xColumn), cy = data.getColumnIndex(yColumn);
			// A missing X or Y column, or an inactive layer, adds nothing to the ranges.
			for (int r = 0; active && cx >= 0 && cy >= 0 && r < data.getRowCount(); r++)
			{
				x.include(data.getDouble(r, cx));
				y.include(data.getDouble(r, cy));
			}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}

	public int indexAt(double x, double y) throws Exception
	{
		int cx = data.getColumnIndex(xColumn), cy = data.getColumnIndex(yColumn), best = -1;
		double min = Double.MAX_VALUE;
		for (int r = 0; r < data.getRowCount(); r++)
		{
			double dx = data.getDouble(r, cx) - x, dy = data.getDouble(r, cy) - y;
			// The strict comparison keeps the earlier row on ties; with no rows the result is -1.
			if (dx * dx + dy * dy < min)
			{
				min = dx * dx + dy * dy;
				best = r;
			}
		}
		return best;
	}

	public void paint(DrawContext ctx, int pass)
	{
		try
		{
			if (!active || pass != 1 || data == null) return;
			int cx = data.getColumnIndex(xColumn), cy = data.getColumnIndex(yColumn), cv = valueColumn == null ? -1 : data.getColumnIndex(valueColumn);
			if (cx < 0 || cy < 0) return;
			Graphics2D g = ctx.graphics;
			Viewport v = ctx.viewport;
			g.setColor(color);
			// Integer half size: a markerSize of 5 gives h = 2, so shapes span px-2 to px+3 and
			// labels start at px+4.
			int h = markerSize / 2, lastX = 0, lastY = 0;
			MarkerType m = marker != null ? marker : markerType;
			for (int r = 0; r < data.getRowCount(); r++)
			{
				int px = (int) (data.getDouble(r, cx) * v.getScaleX() + v.getOffsetX()), py = (int) (data.getDouble(r, cy) * v.getScaleY() + v.getOffsetY());
				// The first row has no predecessor, so no segment is drawn from the initial 0,0.
				if (showLine && r > 0) g.drawLine(lastX, lastY, px, py);
				// The position is stored before the showMarkers check below, so lines still join
				// rows when markers are hidden.
				lastX = px;
				lastY = py;
				if (showLabels && cv >= 0) g.drawString(data.getText(r, cv), px + h + 2, py);
				if (!showMarkers) continue;
				if (m == MarkerType.Plus) { g.drawLine(px - h, py, px + h, py); g.drawLine(px, py - h, px, py + h); }
				else if (m == MarkerType.X) { g.drawLine(px - h, py - h, px + h, py + h); g.drawLine(px - h, py + h, px + h, py - h); }
				else if (m == MarkerType.HollowOval) g.drawOval(px - h, py - h, markerSize, markerSize);
				else if (m == MarkerType.FilledOval) g.fillOval(px - h, py - h, markerSize, markerSize);
				else g.fillRect(px - h, py - h, markerSize, markerSize);
			}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
}
