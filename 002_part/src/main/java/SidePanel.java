/*
 * Scrollbar that shows a visible window within a data range. Both are mapped onto a fixed model of
 * 0 to 10000. updateRange turns data values into thumb position and size. adjustmentValueChanged
 * turns a user drag back into a data window and hands it to a weakly held PointListener.
 * ignoreEvents is true from construction until the first updateRange with a partial view, so
 * earlier adjustments report nothing.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.lang.ref.WeakReference;

import javax.swing.JScrollBar;

public class SidePanel extends JScrollBar implements AdjustmentListener
	{
	protected int					scrollOrientation;
	public boolean					ignoreEvents = true;
	
	protected double				dataMin = 0, dataMax = 110;
	protected double				visibleMin = 0, visibleMax = 110;
	/**
	 * Held weakly, so once the listener is collected callbacks simply stop.
	 */
	protected WeakReference<PointListener> listener;
  
	public SidePanel( int orientation, PointListener listener )
		{
		super( orientation );
		
		try
			{
			if ( listener != null )
				this.listener = new WeakReference<PointListener>( listener );
			
			addAdjustmentListener( this );
			
			setEnabled( false );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
		
	@Override
	public void adjustmentValueChanged( AdjustmentEvent e )
		{
		try
			{
			if ( ignoreEvents ) return;
			
			double min, max;
			
			double amt = getVisibleAmount( );
			
			// A thumb covering nearly the whole model, above 9998 of 10000, means all data is
			// visible, so the bar is reset instead of reporting a window.
			if ( amt > 9998 )
				{
				reset( );
				return;
				}

			double newWidth = amt * ( dataMax - dataMin ) / 10000;
			double newRange = ( dataMax - dataMin ) - ( visibleMax - visibleMin );
			double oldRange = 10000 - amt;
			double newScale = newRange / oldRange;
			
			// Reverses the mapping in updateRange. With data 0 to 100 and a visible width of 25, a
			// thumb of 2500 at value 2500 gives a scale of 75/7500 = 0.01, so min is 25 and max is
			// 50.
			min = newScale * getValue( ) + dataMin;
			max = min + newWidth;
			
			if ( this.listener != null )
				{
				PointListener listener = this.listener.get( );
				
				if ( listener != null )
					listener.onPoint( this, getOrientation( ), min, max );
				}
			}
		catch ( Exception ex )
			{
			ErrorLog.log( ex );
			}
		}

	public void reset( )
		{
		try
			{
			ignoreEvents = true;
			// The thumb fills the full 0 to 10000 model, and events stay ignored until the next
			// partial-range update.
			setValues( 	0, 
						10000, 
						0, 
						10000 );
			setEnabled( false );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
	
	public void updateRange( 
			double min,
			double max,
			double vmin,
			double vmax )
		{
		try
			{
			ignoreEvents = true;

			// The visible window is clamped inside the data range. A window as wide as the data or
			// wider resets the bar.
			vmin = Math.max( vmin, min );
			vmax = Math.min( vmax, max );
			
			dataMin = min;
			dataMax = max;
			visibleMin = vmin;
			visibleMax = vmax;
			
			if ( ( vmax - vmin ) >= ( max - min ) )
				{
				reset( );
				
				return;
				}
			
			// For example, data 0 to 100 with visible 25 to 50 gives width 2500 and scale 7500/75
			// = 100, so the offset is 2500.
			double newWidth = 10000 * ( vmax - vmin ) / ( max - min );
			double newSize = 10000;
			
			double scale = ( newSize - newWidth ) / ( ( dataMax - dataMin ) - ( vmax - vmin ) );
			double offset = scale * vmin + ( 0 - scale * ( dataMin ) );

			try
				{
				setValues( 	(int)( offset ), 
							(int)( newWidth ), 
							0, 
							10000 );
				
				if ( isEnabled( ) == false )
					setEnabled( true );
				}
			catch ( Exception e )
				{
				throw e;				
				}
			
			// Events are accepted again only after the new values are set, so this update does not
			// echo back to the listener.
			ignoreEvents = false;
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );		
			setEnabled( false );
			}
		}
	}
