public class MouseWheelTracker extends BaseTool
{

	public int scrollAmount, scrollType, unitsToScroll, wheelRotation;

	@Override public void handleEvent(InputEvent e)
	{
		try
		{
			if(e.type == EventType2.MouseWheelMoved)
			{
				scrollAmount = e.wheelEvent.getScrollAmount();		// lines per unit of wheel rotation, in mode WHEEL_UNIT_SCROLL only
				scrollType = e.wheelEvent.getScrollType();		// either WHEEL_UNIT_SCROLL or WHEEL_BLOCK_SCROLL
				unitsToScroll = e.wheelEvent.getUnitsToScroll();	// commonly used for default scrolling
				wheelRotation = e.wheelEvent.getWheelRotation();	// wheel rotation: [-1,1] is a unit
				notifyListeners(this, null);
			}
		}
		catch(Exception ex) { ErrorLog.log(ex); }
	}




	@Override public void paint(DrawContext g) {  }



	@Override public void reset()
	{
		try
		{ 
			active = false; 
		}
		catch(Exception ex) { ErrorLog.log(ex); }
	}



}
