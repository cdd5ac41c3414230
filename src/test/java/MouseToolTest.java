/*
 * Drives plot tools with synthetic mouse events on a 100x100 plot whose viewport spans 0 to 1000
 * on both axes. One pixel is 10 world units, and world y grows upward while pixel y grows
 * downward. Each test installs a tool and checks what it recorded.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.jupiter.api.Test;

class MouseToolTest
{
	Plot plot = new Plot();

	MouseToolTest()
	{
		// The component size and the viewport dimensions are set to the same 100x100, so event
		// pixels map straight through the viewport.
		plot.setSize(100, 100);
		plot.viewport.setDimensions(100, 100);
		plot.viewport.setXRange(0, 1000);
		plot.viewport.setYRange(0, 1000);
	}

	/**
	 * Each event has click count 1 and zero time and modifiers; the double click is built by hand
	 * further down.
	 */
	void mouse(int id, int x, int y, int button)
	{
		plot.dispatchEvent(new MouseEvent(plot, id, 0, 0, x, y, 1, false, button));
	}

	/**
	 * Presses at pixel (10, 90) and drags to (x2, y2) with the right button. It checks that the
	 * tool's end x is x2*10, then returns whether the tool accepted the rectangle.
	 */
	boolean rubberBand(int x2, int y2)
	{
		SelectionRectangleTool tool = new SelectionRectangleTool();
		plot.setTool(tool);
		mouse(MouseEvent.MOUSE_PRESSED, 10, 90, MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON3);
		assertEquals(x2 * 10, tool.endModelX, 1e-9);
		return tool.selectionAccepted;
	}

	@Test
	void rubberBandAcceptsRectangleNotClick()
	{
		assertTrue(rubberBand(60, 40));
		// Releasing one pixel to the right of the press makes a 1 by 0 pixel box, which must count
		// as a click, not a selection.
		assertFalse(rubberBand(11, 90));
	}

	@Test
	void wheelZoomsAboutPointer()
	{
		MouseWheelTracker t = new MouseWheelTracker();
		plot.addTool(t);
		plot.zoomX = true;
		// A wheel rotation of -1 at pixel (50, 50), with zoom enabled only on x.
		plot.dispatchEvent(new MouseWheelEvent(plot, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 50, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
		assertEquals(-1, t.wheelRotation);
		// The x span shrinks by 1.1, from 1000 to about 909.09, while the world point under the
		// pointer stays at 500; the y span stays at 1000.
		assertEquals(1000 / 1.1, plot.viewport.getSpanX(), 1e-6);
		assertEquals(500, plot.viewport.toWorldX(50), 1e-6);
		assertEquals(1000, plot.viewport.getSpanY(), 1e-9);
	}

	@Test
	void dragLineMeasuresAngleAndLength()
	{
		DragLineTool t = new DragLineTool();
		plot.setTool(t);
		mouse(MouseEvent.MOUSE_PRESSED, 10, 90, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 40, 50, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, 40, 50, MouseEvent.BUTTON1);
		// From (10, 90) to (40, 50) is 30 by 40 pixels, which is 300 by 400 world units with y
		// upward, giving length 500 and angle atan2(400, 300).
		assertEquals(500, t.length, 1e-9);
		assertEquals(Math.atan2(400, 300), t.angle, 1e-9);
	}

	@Test
	void polylineCommitsOnDoubleClick()
	{
		PolylineTool t = new PolylineTool();
		Object[] told = new Object[1];
		t.addListener((src, v) -> told[0] = src);
		plot.setTool(t);
		mouse(MouseEvent.MOUSE_PRESSED, 10, 10, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_PRESSED, 80, 20, MouseEvent.BUTTON1);
		// The same point again, with click count 2, is the double click that commits the line.
		// drawCount 2 shows it added no third vertex.
		plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_PRESSED, 0, 0, 80, 20, 2, false, MouseEvent.BUTTON1));
		assertEquals(2, t.drawCount);
		// plotX holds pixel x, so the second vertex is 80, not world 800.
		assertEquals(80, t.plotX[1], 1e-6);
		assertSame(t, told[0]);
	}

	@Test
	void measureLineFollowsTheDrag()
	{
		LineMeasureTool t = new LineMeasureTool();
		Object[] told = new Object[1];
		t.addListener((src, v) -> told[0] = src);
		plot.setTool(t);
		mouse(MouseEvent.MOUSE_PRESSED, 10, 90, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 30, 60, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, 30, 60, MouseEvent.BUTTON1);
		// Pixel (30, 60) is world (300, 400), because y is flipped: 100 - 60 = 40 pixels, times
		// 10.
		assertEquals(300, t.endX, 1e-9);
		assertEquals(400, t.endY, 1e-9);
		assertTrue(t.released);
		assertSame(t, told[0]);
	}
}
