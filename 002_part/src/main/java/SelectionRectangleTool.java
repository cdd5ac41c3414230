/*
 * Tracks a rubber-band selection made with one mouse button and paints it as a filled rectangle
 * while the drag lasts. handleEvent is a small state machine on dragging: a press with the chosen
 * button records the start in screen and model coordinates, drags update the end point and may
 * repaint, and release ends the drag and decides whether the selection counts. paint draws only
 * while dragging, using the stored pixel corners; with fullHeight it fills a horizontal band
 * across the whole viewport. reset drops a drag that is in progress.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class SelectionRectangleTool extends BaseTool {
    public boolean snapToGrid = false;
    public Color outlineColor = Color.BLUE;
    public Stroke outlineStroke = new BasicStroke(3.0f);
    public boolean fillEnabled = true;
    public Color fillColor = new Color(192, 192, 255, 128);
    public boolean dragging = false;
    public boolean redrawOnDrag = true;
    /**
     * Compared with MouseEvent.getButton(), so 3 selects the third button; presses with other
     * buttons are ignored.
     */
    public int mouseButton = 3;

    /**
     * Pixel corners of the drag: press point and latest point, used by paint.
     */
    public int pressX, pressY, currentX, currentY;
    /**
     * The same two corners turned into model coordinates by the event's view, for code that uses
     * the selection.
     */
    public double startModelX, startModelY, endModelX, endModelY;

    /**
     * True only after a release that moved at least 5 pixels on both axes; it is cleared again on
     * every later event.
     */
    public boolean selectionAccepted = true;
    /**
     * When set, paint fills the whole viewport width between the two y values; x is ignored.
     */
    public boolean fullHeight = false;

    /**
     * @Respond to mouse press, drag and release
     */
    @Override
    public void handleEvent(InputEvent inputEvent) {
        try {
            if (!dragging) {
                // Any event while no drag is active clears the accepted flag, so a finished
                // selection counts only until the next event.
                selectionAccepted = false;
                inProgress = false;
                if (inputEvent.type != EventType2.MousePressed) {
                    return;
                }
                if (inputEvent.mouseEvent.getButton() != mouseButton) {
                    return;
                }
                // Start and end are set to the same point, so a repaint before the first drag
                // event shows a 1 by 1 rectangle.
                pressX = inputEvent.x;
                pressY = inputEvent.y;
                startModelX = inputEvent.view.toModelX(pressX);
                startModelY = inputEvent.view.toModelY(
                        pressY);
                currentY = inputEvent.y;
                currentX = inputEvent.x;
                endModelX = inputEvent.view.toModelX(currentX);
                endModelY = inputEvent.view.toModelY(currentY);
                dragging = true;
                return;
            }
            // While dragging, events other than drag and release are ignored.
            if (inputEvent.type == EventType2.MouseDragged) {
                selectionAccepted = false;
                inProgress = true;
                currentY = inputEvent.y;
                currentX = inputEvent.x;
                endModelX = inputEvent.view.toModelX(currentX);
                endModelY = inputEvent.view.toModelY(currentY);
                if (redrawOnDrag) {
                    fireChanged(this, null);
                }
            } else if (inputEvent.type == EventType2.MouseReleased) {
                try {
                    inProgress = false;
                    // dragging is cleared before fireChanged, so the repaint it triggers draws
                    // nothing and the rectangle disappears.
                    dragging = false;
                    currentY = inputEvent.y;
                    currentX = inputEvent.x;
                    endModelX = inputEvent.view.toModelX(currentX);
                    endModelY = inputEvent.view.toModelY(currentY);
                    // Both axes must move at least 5 pixels; a drag of 20 by 3 is rejected, which
                    // keeps a click or a thin line from counting as a selection.
                    selectionAccepted = (Math.abs(currentX - pressX) >= 5 && Math.abs(currentY - pressY) >= 5);
                    fireChanged(this, null);
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * @Paint the selection rectangle
     */
    @Override
    public void paint(DrawContext drawContext) {
        try {
            if (!dragging) {
                return;
            }
            Graphics2D g2 = drawContext.graphics;
            if (fullHeight) {
                int width = drawContext.viewport.getPixelWidth();
                int top = Math.min(pressY, currentY);
                // The 1 makes the band include both end rows; from y 10 to 14 the height is 5.
                int height = 1 + Math.abs(pressY - currentY);
                try {
                    if (fillEnabled) {
                        g2.setColor(fillColor);
                        g2.fillRect(0, top, width, height);
                    }
                } catch (Exception e) {
                    throw e;
                }
                // Outside plainMode only the band is drawn; in plainMode the rectangle between the
                // two corners is also filled on top of it.
                if (!plainMode) {
                    return;
                }
            }
            int left = Math.min(pressX, currentX);
            // Width and height include both corner pixels, so dragging from x 10 to 14 gives left
            // 10 and width 5 whichever way the drag went.
            int width = 1 + Math.abs(pressX - currentX);
            int top = Math.min(pressY, currentY);
            int height = 1 + Math.abs(pressY - currentY);
            try {
                if (fillEnabled) {
                    g2.setColor(fillColor);
                    g2.fillRect(left, top, width, height);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * @Reset selection rectangle
     */
    @Override
    public void reset() {
        try {
            dragging = false;
            inProgress = false;
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
}
