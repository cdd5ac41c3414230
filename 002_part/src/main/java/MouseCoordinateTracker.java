/**
 * Tracks the pointer: each mouse-move stores the screen position and its world coordinates from
 * the event's view, then notifies listeners via fireChanged.
 */
public class MouseCoordinateTracker extends BaseTool
{
	public int mouseX;
	public int mouseY;
	public double worldX;
	public double worldY;
	
	public MouseCoordinateTracker()
	{
		
	}

	@Override
	public void paint(DrawContext context)
	{
		
	}
	
	@Override
	public void handleEvent(InputEvent event)
	{
		try
		{
			if(event.type==EventType2.MouseMoved)
			{
				mouseX=event.x;
				mouseY=event.y;
				worldX=event.view.toWorldX(mouseX);
				worldY=event.view.toWorldY(mouseY);
				this.fireChanged(this,null);
			}
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	@Override
	public void reset()
	{
		
	}
}
