/*
 * Drawable that, once an axis is set, paints it in phase 0 only and picks a routine from the axis
 * angle. Near-vertical axes go to paintAxis, near-horizontal ones to paintGrid, and other angles
 * draw nothing. Both routines set a black default stroke on the context's Graphics2D and read the
 * viewport and axis extents. It reports no selection and priority 0, ignores item and range
 * changes, and uses drawMarker for single point markers.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class ShapeRenderer implements Drawable {
    @Override
    public void onItemChanged(Item item, int index) {
    }

    @Override
    public void onRangeChanged(Item previous, Item current, int index) {
    }

    /**
     * Null until assigned; paint draws nothing while it is null.
     */
    public Axis axis;

    @Override
    public boolean isSelected(int index) {
        return false;
    }

    @Override
    public int getPriority(int index) {
        return 0;
    }

    @Override
    public void paint(DrawContext dc, int index) {
        try {
            if (this.axis == null) {
                return;
            }
            // Only phase 0 draws; any other pass of the same renderer returns at once.
            if (dc.phase != 0) {
                return;
            }
            Axis2 axes = dc.axes;
            Viewport vp = dc.viewport;
            Graphics2D g2d = dc.graphics;

            double xStart = vp.getXStart();
            double xEnd = vp.getXEnd();
            double yStart = vp.getYStart();
            double yEnd = vp.getYEnd();

            g2d.setStroke(ColorWrapper.defaultStroke);
            g2d.setColor(Color.BLACK);

            double viewYMin = vp.getViewYMin();
            double viewYMax = vp.getViewYMax();
            double sx1 = vp.getScreenX();
            double sy1 = vp.getScreenY();
            double sxMin = Math.min(sx1, sy1);
            double sxMax = Math.max(sx1, sy1);

            double aStart = this.axis.getStart();
            double aEnd = this.axis.getEnd();
            double aStep = this.axis.getStep();

            double angle = this.axis.getAngle();
            double cosA = Math.cos(angle);
            double sinA = Math.sin(angle);
            // The 0.00001 thresholds absorb floating-point error. Angle π/2 gives a cosine of
            // about 6e-17, so it counts as zero and selects paintAxis; angle 0 or π gives a sine
            // near zero and selects paintGrid. An angle such as π/4 fails both tests and nothing
            // is drawn.
            if (Math.abs(cosA) < 0.00001) {
                this.paintAxis(dc);
                return;
            } else if (Math.abs(sinA) < 0.00001) {
                this.paintGrid(dc);
                return;
            } else {
                return;
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
            return;
        }
    }

    /**
     * Assumes axis is non-null, which paint checks first; a direct call with no axis throws inside
     * the try and is only logged.
     */
    protected void paintAxis(DrawContext dc) {
        try {
            Axis2 axes = dc.axes;
            Viewport vp = dc.viewport;
            Graphics2D g2d = dc.graphics;
            double xStart = vp.getXStart();
            double xEnd = vp.getXEnd();
            double yStart = vp.getYStart();
            double yEnd = vp.getYEnd();
            g2d.setStroke(ColorWrapper.defaultStroke);
            g2d.setColor(Color.BLACK);
            double viewYMin = vp.getViewYMin();
            double viewYMax = vp.getViewYMax();
            double sx1 = vp.getScreenX();
            double sy1 = vp.getScreenY();
            double sxMin = Math.min(sx1, sy1);
            double sxMax = Math.max(sx1, sy1);
            double aStart = this.axis.getStart();
            double aEnd = this.axis.getEnd();
            double aStep = this.axis.getStep();
            double angle = this.axis.getAngle();
            double cosA = Math.cos(angle);
            double sinA = Math.sin(angle);

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * Same precondition on axis as paintAxis; errors are logged, not thrown.
     */
    protected void paintGrid(DrawContext dc) {
        try {
            Axis2 axes = dc.axes;
            Viewport vp = dc.viewport;
            Graphics2D g2d = dc.graphics;
            double xStart = vp.getXStart();
            double xEnd = vp.getXEnd();
            double yStart = vp.getYStart();
            double yEnd = vp.getYEnd();
            g2d.setStroke(ColorWrapper.defaultStroke);
            g2d.setColor(Color.BLACK);
            double viewYMin = vp.getViewYMin();
            double viewYMax = vp.getViewYMax();
            double sx1 = vp.getScreenX();
            double sy1 = vp.getScreenY();
            double sxMin = Math.min(sx1, sy1);
            double sxMax = Math.max(sx1, sy1);
            double aStart = this.axis.getStart();
            double aEnd = this.axis.getEnd();
            double aStep = this.axis.getStep();
            double angle = this.axis.getAngle();
            double cosA = Math.cos(angle);
            double sinA = Math.sin(angle);

        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    protected void drawMarker(Graphics2D g2d, MarkerType kind, int cx, int cy, int sz) {
        int flag = Polygon.flag;
        try {
            // Integer halving rounds down: sz 5 gives half 2, so the X spans cx-2 to cx+2 while
            // the oval and square start at cx-2 and span 5 pixels.
            int half = sz / 2;
            try {
                // With Polygon.flag zero, an X or hollow oval returns after its own shape; with it
                // nonzero, both also fall through to the filled square. Any other kind gets only
                // the square.
                if (kind == MarkerType.X) {
                    g2d.drawLine(cx - half, cy - half, cx + half, cy + half);
                    g2d.drawLine(cx - half, cy + half, cx + half, cy - half);
                    if (flag == 0) {
                        return;
                    }
                }
                if (kind == MarkerType.HollowOval) {
                    g2d.drawOval(cx - half, cy - half, sz, sz);
                    if (flag == 0) {
                        return;
                    }
                }
                g2d.fillRect(cx - half, cy - half, sz, sz);
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }
}
