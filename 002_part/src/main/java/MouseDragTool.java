/*
 * Turns mouse input into a press-drag-release gesture, tracking the pointer in both pixel and
 * world coordinates through the event's view. A press with the chosen button only starts the
 * gesture. Each drag and the final release refresh the position and Ctrl state and then call
 * apply.
 */
import java.awt.event.MouseEvent;

public class MouseDragTool extends BaseTool
{
public double worldX,worldY;
public int pixelX,pixelY;
public boolean dragging=false;
public boolean enabled=true;
public boolean ctrlDown;
public int button=MouseEvent.BUTTON1;

@Override
public void reset()
{
}

@Override
public void paint(DrawContext ctx)
{

}

@Override
public void handleEvent(InputEvent ev)
{
try{
	if(!dragging)
		{
		if(ev.type!=EventType2.MousePressed)
			return;
		if(ev.raw.getButton()!=button)
			return;
		pixelX=ev.x;
		pixelY=ev.y;
		worldX=ev.view.toWorldX(pixelX);
		worldY=ev.view.toWorldY(pixelY);
		dragging=true;
		return;
		}

	// Drag and release are checked only after the press branch returns, so such events are ignored
	// unless a gesture has started.
	if(ev.type==EventType2.MouseDragged)
		{
		pixelX=ev.x;
		pixelY=ev.y;
		worldX=ev.view.toWorldX(pixelX);
		worldY=ev.view.toWorldY(pixelY);
		dragging=true;
		ctrlDown=ev.ctrl;
		apply(this,null);
		return;
		}

	if(ev.type==EventType2.MouseReleased)
		{
		// The flag is cleared before apply runs, so code reached from apply sees the gesture as
		// finished.
		dragging=false;
		pixelX=ev.x;
		pixelY=ev.y;
		worldX=ev.view.toWorldX(pixelX);
		worldY=ev.view.toWorldY(pixelY);
		ctrlDown=ev.ctrl;
		apply(this,null);
		return;
		}
	}
catch(Exception ex)
	{
	ErrorLog.log(ex);
	}
}
}
