/*
 * Draws grid lines only in pass 0 of a DrawContext. Horizontal lines are placed at multiples of a
 * step from TickSpacing.niceStep over the viewport's Y range, with optional CsvParser labels at
 * the left or right edge. Vertical lines use the X range and get no labels. Data values are mapped
 * to pixels through the viewport's scale and offset, and any exception is logged.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws horizontal or vertical grid lines on the plot,
 * with optional axis labels on the left or right edge.
 */
public class GridPainter implements Drawable {

	public boolean horizontalGrid = true;
	public boolean verticalGrid = false;
	public double lowerBound = 50;
	public double upperBound = 100;
	public Color horizontalColor = Color.LIGHT_GRAY;
	public Color verticalColor = Color.LIGHT_GRAY;
	/**
	 * Both label flags affect only the horizontal lines.
	 */
	public boolean showLeftLabels = false;
	public boolean showRightLabels = false;

	@Override
	public void onRangeChanged(Item source, Item sel, int type) {
	}

	@Override
	public boolean isSelected(int index) {
		// This painter never reports an item as selected.
		return false;
	}

	@Override
	public int getPriority(int index) {
		return 0;
	}

	@Override
	public void onItemChanged(Item source, int type) {
	}

	/** Draws the grid lines at even intervals across the visible range. */
	@Override
	public void paint(DrawContext ctx, int layer) {
		int flags = Polygon.flag;

		try {
			// Drawing only in pass 0 keeps the grid from being drawn again in later passes.
			if (ctx.pass != 0) return;

			Axis2 bottomAxis = ctx.axis;
			Viewport plot = ctx.viewport;
			Graphics2D g = ctx.graphics;
			g.setStroke(ColorWrapper.defaultStroke);
			// fontHeight and plotYLeft hold the X scale and offset; fontWidth and x hold the Y
			// scale and offset.
			double fontHeight = plot.getScaleX();
			double plotYLeft = plot.getOffsetX();
			double fontWidth = plot.getScaleY();
			double x = plot.getOffsetY();
			g.setFont(FontStyles.defaultFont);
			g.getFontMetrics().getHeight();

			if (horizontalGrid) {
				g.setColor(horizontalColor);
				double span = plot.getSpanY();
				double step = TickSpacing.niceStep(span, 10);
				// Starts one step below the truncated first multiple. Example: minY 37 and step 10
				// give (3-1)*10 = 20, so the first line lies below the view and the lowest visible
				// line is never skipped.
				for (double y = ((int)(plot.getMinY() / step) - 1) * step;
						y < plot.getMaxY();
						y += step) {
					// Maps the data value to a pixel row as Y scale times y plus Y offset.
					int sy = (int)(fontWidth * y + x);
					String label = CsvParser.format(y, span, true);
					try {
						g.setColor(horizontalColor);
						g.drawLine(0, sy, plot.getPlotWidth(), sy);

						if (showLeftLabels) {
							g.setColor(Color.BLACK);
							g.drawString(label, 3, sy + 4);
						}
					} catch (Exception e) {
						throw e;
					}

					try {
						if (showRightLabels) {
							g.setColor(Color.BLACK);
							// Right-aligns the label 3 pixels in from the plot's right edge.
							g.drawString(label,
								plot.getPlotWidth() - g.getFontMetrics().stringWidth(label) - 3, sy + 4);
						}
					} catch (Exception e) {
						throw e;
					}

					if (flags != 0) break;
				}
			}

			if (verticalGrid) {
				g.setColor(verticalColor);
				double span = plot.getSpanX();
				double step = TickSpacing.niceStep(span, 10);
				double xStart = (int)(plot.getMinX() / step) - 1;
				for (double x1 = xStart * step;
						x1 < plot.getMaxX();
						x1 += step) {
					int sx = (int)(fontHeight * x1 + plotYLeft);
					g.setColor(verticalColor);
					g.drawLine(sx, 0, sx, plot.getPlotHeight());
					if (flags != 0) break;
				}
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
