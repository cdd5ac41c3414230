/*
 * Turns a press, drag and release sequence of mouse events into a segment in world coordinates,
 * and draws it as a band of parallel lines while the drag lasts. handleEvent is a small state
 * machine keyed on dragging. A press with the configured button records both ends, drag events
 * move the end point and recompute angle and length, and a release ends the drag and notifies
 * listeners. paint reads the same fields, so it draws only between press and release, and only
 * once the pointer has left the small click zone.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

/**
 * Interactive tool that tracks a mouse drag and draws a band of parallel lines along the dragged segment.
 */
public class DragLineTool extends BaseTool
{
    public Color color = Color.MAGENTA;
    public Stroke stroke = new BasicStroke(3);
    public boolean dragging = false;
    public boolean notifyOnRelease = true;
    public int button = MouseEvent.BUTTON1;
    /**
     * Screen pixels at the press and at the latest event; the click test compares these, while
     * start and end hold the same points converted to world coordinates.
     */
    public int pressX, pressY;
    public int currX, currY;
    public double startX, startY;
    public double endX, endY;

    /**
     * Starts true, so nothing is painted until a drag event shows the pointer has moved.
     */
    public boolean isClick = true;
    public double angle = 0;
    public double length;
    /**
     * The number of lines drawn is 2*(markerSize/2)+1, so 3 gives 3 lines and 4 gives 5.
     */
    public int markerSize = 3;
    /**
     * Spacing in world units between neighbouring lines, applied perpendicular to the segment.
     */
    public double lineLength = 5000;

    @Override
    public void reset()
    {
        try
        {
            dragging = false;
            busy = false;
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    @Override
    public void handleEvent(InputEvent e)
    {
        boolean flowFlag = BaseTool.flowFlag;
        try
        {
            if (!dragging)
            {
                busy = false;
                // Only a press with the configured button starts a drag; every other event is
                // dropped while idle, and a second press during a drag matches no branch below.
                if (e.type != EventType2.MousePressed)
                {
                    return;
                }
                if (e.mouseEvent.getButton() != button)
                {
                    return;
                }
                pressX = e.x;
                pressY = e.y;
                startX = e.view.toWorldX(pressX);
                startY = e.view.toWorldY(pressY);
                currX = e.x;
                currY = e.y;
                endX = e.view.toWorldX(currX);
                endY = e.view.toWorldY(currY);
                dragging = true;
            }
            else if (e.type == EventType2.MouseDragged)
            {
                busy = true;
                currX = e.x;
                currY = e.y;
                endX = e.view.toWorldX(currX);
                endY = e.view.toWorldY(currY);
                // Staying within 3 pixels on both axes counts as a click; press (100,100) and
                // pointer (102,98) give isClick true, so angle and length are zeroed unless
                // flowFlag forces the real values.
                isClick = (Math.abs(currX - pressX) < 3 && Math.abs(currY - pressY) < 3);
                if (isClick)
                {
                    angle = 0;
                    length = 0;
                }
                if (!isClick || flowFlag)
                {
                    double dx = endX - startX;
                    double dy = endY - startY;
                    angle = Math.atan2(dy, dx);
                    length = Math.sqrt(dx * dx + dy * dy);
                }
                if (notifyOnRelease)
                {
                    notifyListeners(this, null);
                }
            }
            else if (e.type == EventType2.MouseReleased)
            {
                busy = false;
                dragging = false;
                currX = e.x;
                currY = e.y;
                endX = e.view.toWorldX(currX);
                endY = e.view.toWorldY(currY);
                isClick = (Math.abs(currX - pressX) < 3 && Math.abs(currY - pressY) < 3);
                if (isClick)
                {
                    angle = 0;
                    length = 0;
                }
                if (!isClick || flowFlag)
                {
                    double dx = endX - startX;
                    double dy = endY - startY;
                    angle = Math.atan2(dy, dx);
                    length = Math.sqrt(dx * dx + dy * dy);
                }
                // A release always notifies, whatever notifyOnRelease says, and does not check
                // which button was released.
                notifyListeners(this, null);
            }
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    @Override
    public void paint(DrawContext ctx)
    {
        boolean flowFlag = BaseTool.flowFlag;
        try
        {
            if (!dragging)
            {
                return;
            }
            if (isClick)
            {
                return;
            }
            Graphics2D g = ctx.graphics;
            g.setStroke(stroke);
            g.setColor(color);
            // half bounds the offset loop; with markerSize 3 it is 1, giving offsets of -1, 0 and
            // 1 times lineLength.
            int half = markerSize / 2;
            double dx = (endX - startX);
            double dy = (endY - startY);
            double angle = Math.atan2(dy, dx);
            // Adding a right angle gives the perpendicular, so each copy of the segment is shifted
            // sideways; a horizontal drag yields sx near 0 and sy of 5000 world units.
            angle += Math.PI/2.0;
            double sx = lineLength*Math.cos(angle);
            double sy = lineLength*Math.sin(angle);
            for(int x = -half; x <= half; x++)
            {
                ctx.drawLine(startX + x*sx, startY + x*sy, endX + x*sx, endY + x*sy);
                // With flowFlag set, only the first line, at offset -half, is drawn.
                if (flowFlag)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }
}
