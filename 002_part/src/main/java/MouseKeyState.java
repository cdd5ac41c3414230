/**
 * Keeps the latest input state seen by handleEvent: modifier flags from every event, screen and
 * world pointer position from mouse-move events, and key details from key presses. Only key
 * presses notify listeners, and they pass this object so listeners read the public fields
 * directly; reset and paint do nothing.
 */
public class MouseKeyState extends BaseTool
{
	public int mouseX ;
	public int mouseY ;
	public double worldX ;
	public double worldY ;
	
	public boolean ctrlDown ;
	public boolean altDown ;
	public boolean shiftDown ;
	
	public boolean escapePressed ;
	public char keyChar ;
	public int keyCode ;
	
	public MouseKeyState ( )
	{
	}
	
	/**************************************************************************
	 * Called when used
	 *************************************************************************/
	@Override
	public void reset ( )
	{
	}
	
	/**************************************************************************
	 * Receives a mouse or key event
	 *************************************************************************/
	@Override
	public void handleEvent ( InputEvent event )
	{
		try
		{
			ctrlDown = event . controlDown ;
			altDown = event . altDown ;
			shiftDown = event . shiftDown ;
			
			if ( event . type == EventType2 . MouseMoved )
			{
				mouseX = event . x ;
				mouseY = event . y ;
				// World coordinates come from the event's own view; if that conversion throws, the
				// exception is logged, mouseX and mouseY keep the new values and worldX and worldY
				// stay stale.
				worldX = event . view . toWorldX ( mouseX ) ;
				worldY = event . view . toWorldY ( mouseY ) ;
			}
			
			else if ( event . type == EventType2 . KeyPressed )
			{
				keyChar = event . keyEvent . getKeyChar ( ) ;
				keyCode = event . keyEvent . getKeyCode ( ) ;
				// 27 is the Escape key code in java.awt.event.KeyEvent; the flag is recomputed on
				// every key press, so any other key clears it.
				escapePressed = ( keyCode == 27 ) ;
				// Listeners run after all key fields are updated, so they see this press's
				// character, code and Escape flag together.
				notifyListeners ( this , null ) ;
			}
		}
		
		catch ( Exception e )
		{
			ErrorLog . log ( e ) ;
		}
	}
	
	/**************************************************************************
	 * Handles a message
	 *************************************************************************/
	@Override
	public void paint ( DrawContext context )
	{
	}
}
