import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Tool for drawing polylines.
 * Drawing defaults to yellow, 4px line width.
 * User places points individually by clicking the mouse; a double click completes the polyline.
 */
public class PolylineTool extends BaseTool
{
    /**
     * Initializes a new instance of the PolylineTool class.
     */
    public PolylineTool()
    {
        super();

        if(AppContext.stateCounter != 0)
        {
            BaseTool.stateFlag = !BaseTool.stateFlag;
        }
    }

    public boolean tracking = false;

    public Color lineColor = Color.YELLOW;
    public Stroke lineStroke = new BasicStroke(4.0F);
    public int pointCount = 0;
    public float[] pointX = new float[200];
    public float[] pointY = new float[200];
    public float mouseX = 0;
    public float mouseY = 0;

    public int drawCount = 0;
    public float[] plotX = new float[200];
    public float[] plotY = new float[200];

    public boolean enabled = true;
    public float minSpacing = 50;
    public Calibration calibration = null;

    public boolean visible = false;
    protected long lastClickTime = System.currentTimeMillis();
    protected long previousClickTime = 0;


    /**
     * Discards the completed polyline and shows an error if two consecutive points are closer than minSpacing in x.
     */
    protected void validateSpacing()
    {
        boolean flag= BaseTool.stateFlag;
        try
        {
            int i=1;

            while(true)
            {
                if (i>=drawCount)
                {
                    break ;
                }

                float diff = plotX[i] - plotX[i - 1];
                if (diff < minSpacing)
                {
                    drawCount = 0;

                    String message = decodedStrings[5];
                    String caption = decodedStrings[4];

                    JOptionPane.showMessageDialog(null, message, caption, JOptionPane.ERROR_MESSAGE);

                    return;
                }

                i++;

                if(flag)
                {
                    break;
                }
            }
        }
        catch(Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }

    private static final String[] decodedStrings;

    static {
        String[] obfStrings = new String[]{ "u^n/iYS2E_g\"_cN7z~", "nVA+#x$Ge5]Nb", "LPUS\"\"\"?L3l", "DWl.3rlQm_AjuuR-HXN", "U@mRbiiN=]|", "Z;SZxl5fFcjO1tq", "je7\"$<-$>" }
    ;

        decodedStrings = new String[obfStrings.length];
        for (int i = 0; i < obfStrings.length; i++)
        {
            decodedStrings[i] = decode(obfStrings[i]);
        }
    }

    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * EventHandler for a map or plot mouse event.
     * Mouse move keeps track of position in case drawing is in progress.
     * Mouse click starts and continues drawing; a double click completes the polyline.
     */
    @Override
    public void handleEvent(InputEvent event)
    {
        boolean flag = BaseTool.stateFlag;

        try
        {
            changed = false;

            if (event.type == EventType2.MousePressed)
            {
                if (event.mouseEvent.getButton() != MouseEvent.BUTTON1)
                {
                    return;
                }

                boolean allowDoubleClick = Application.getInstance().getSettings().getBoolean(decodedStrings[1], false);
                long threshold = Application.getInstance().getSettings().getInt(decodedStrings[2], 300);
                threshold = Math.max(threshold, 100);
                threshold = Math.min(threshold, 1000);

                lastClickTime = System.currentTimeMillis();

                long interval = lastClickTime - previousClickTime;

                previousClickTime = lastClickTime;


                boolean doubleClick;

                if (allowDoubleClick && !flag)
                {
                    doubleClick = interval < threshold;
                }
                else
                {
                    doubleClick = event.mouseEvent.getClickCount() >= 2;
                }

                if (doubleClick)
                {

                    if (pointCount <= 0)
                    {
                        System.out.println(decodedStrings[0]);
                        return;
                    }

                    // Commit tracking
                    drawCount = pointCount;

                    for (int i=0;i<drawCount; i++)
                    {
                        plotX[i] = pointX[i];
                        plotY[i] = pointY[i];

                        if(calibration != null)
                        {
                            if (calibration.slopeEnabled)
                            {
                                plotY[i] += (float) (1000.0 * plotX[i] / calibration.slopeScale);
                            }

                            if (calibration.terrainEnabled)
                            {
                                double m = calibration.terrainLine.slope;
                                double b = calibration.terrainLine.intercept;
                                float opposite = calibration.offsetAt(m, b, plotX[i], true);

                                plotY[i] += opposite;
                            }
                        }

                        if(flag)
                        {
                            break;
                        }
                    }

                    // Reset
                    pointCount = 0;

                    // Check. Display error if needed.

                    validateSpacing();

                    if (drawCount > 0)
                    {
                        // Inform listeners.
                        fireChanged(PolylineTool.this, null);
                    }

                    return;
                }
                else
                {
                    System.out.println(decodedStrings[3] + pointCount);

                    // Add point
                    pointX[pointCount] = (float) event.x;
                    pointY[pointCount] = (float) event.y;
                    pointCount++;

                    changed = true;

                    return;
                }
            }

            if (event.type == EventType2.MouseMoved)
            {
                // Keep track
                mouseX = (float) event.x;
                mouseY = (float) event.y;

                changed = true;

                return;
            }
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }

    /**
     * Draws a line segment connecting the specified points in the specified drawing context.
     * The coordinates are converted to pixels using the viewport of the drawing context.
     *
     * @param context The drawing context.
     * @param x1      The x coordinate of the first point of the segment.
     * @param y1      The y coordinate of the first point of the segment.
     * @param x2      The x coordinate of the last point of the segment.
     * @param y2      The y coordinate of the last point of the segment.
     */
    protected void drawSegment(DrawContext context, double x1, double y1, double x2, double y2)
    {
        try
        {
            Graphics2D g = context.graphics;
            Viewport viewport = context.viewport;

            double scaleX = viewport.getScaleX();
            double offsetX = viewport.getOffsetX();
            double scaleY = viewport.getScaleY();
            double offsetY = viewport.getOffsetY();

            // Draw line from map coordinates.
            g.drawLine((int) (offsetX + scaleX * x1), (int) (offsetY + scaleY * y1), (int) (offsetX + scaleX * x2), (int) (offsetY + scaleY * y2));
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }

    /**
     * Draws the polyline in progress in the specified drawing context.
     * Sets line stroke and color, then draws segments from the origin to the first point,
     * between consecutive points and from the last point to the mouse position.
     * Without points, only a segment from the origin to the mouse position is drawn.
     *
     * @param context The drawing context to use to draw the points.
     */
    @Override
    public void paint(DrawContext context)
    {
        boolean flag= BaseTool.stateFlag;
        try
        {
            Graphics2D g = context.graphics;

            // Prepare
            g.setStroke(lineStroke);
            g.setColor(lineColor);
            Viewport viewport = context.viewport;

            if (pointCount > 0)
            {
                // Segment from the origin to the first point
                int i0 = 0;
                drawSegment(context, 0, 0, pointX[i0], pointY[i0]);

                // Segment from the last point to the mouse position
                int i1 = pointCount - 1;
                drawSegment(context, pointX[i1], pointY[i1], mouseX, mouseY);

                // Draw inner segments
                for (int i=0;i<pointCount - 1; i++)
                {
                    drawSegment(context, pointX[i], pointY[i], pointX[i + 1], pointY[i + 1]);

                    if(flag)
                    {
                        break;
                    }
                }
            }
            else
            {
                // Segment from the origin to the mouse position
                drawSegment(context, 0, 0, mouseX, mouseY);
            }
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }

    /**
     * Resets this instance.
     */
    @Override
    public void reset()
    {
        try
        {
            changed = false;
            pointCount = 0;
        }
        catch (Exception ex)
        {
            ErrorHandler.handle(ex);
        }
    }
}
