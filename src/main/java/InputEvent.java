import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

// A mouse or key event on a plot, with its pixel and data position, as the mouse tools get it
public class InputEvent
{
	public EventType2 type;
	public Viewport view;
	public int x, y;
	public double dataX, dataY;
	public MouseEvent mouseEvent, raw, mouse;
	public MouseWheelEvent wheelEvent;
	public KeyEvent keyEvent;
	public boolean ctrl, controlDown, altDown, shiftDown;

	public InputEvent(EventType2 type, java.awt.event.InputEvent e, Viewport view)
	{
		this.type = type;
		this.view = view;
		// ctrl and controlDown always hold the same value.
		ctrl = controlDown = e.isControlDown();
		altDown = e.isAltDown();
		shiftDown = e.isShiftDown();
		if (e instanceof KeyEvent)
			keyEvent = (KeyEvent) e;
		if (e instanceof MouseWheelEvent)
			wheelEvent = (MouseWheelEvent) e;
		// Only mouse events, wheel included, set the pixel and data positions. Key events leave
		// them 0 and do not use view.
		if (e instanceof MouseEvent)
		{
			// These three fields all refer to the same event.
			mouseEvent = raw = mouse = (MouseEvent) e;
			x = mouse.getX();
			y = mouse.getY();
			dataX = view.toWorldX(x);
			dataY = view.toWorldY(y);
		}
	}
}
