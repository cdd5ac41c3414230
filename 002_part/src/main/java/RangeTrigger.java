/**
 * Fires its target with channel, level and value only when every condition is met, each required
 * state flag (active, ready, armed) is set, the optional one-shot limit has not been reached and
 * the optional range check passes. Level and value default to -9999 and are passed as they stand
 * if never set.
 */
public class RangeTrigger extends Action
{
	public int level = -9999 ;
	public float value = -9999 ;
	public boolean useLimit = false ;
	public boolean useRange = false ;
	public double rangeMin = 0.0 ;
	public double rangeMax = 0.0 ;
	
	/*************************************************************************
	 * Construct this action
	 ************************************************************************/
	public RangeTrigger ( ) throws Exception
	{
	}
	
	/*************************************************************************
	 * Prepare to execute this run
	 ************************************************************************/
	@Override
	public void reset( ) throws Exception
	{
	}
	
	/*************************************************************************
	 * Check if we can trigger this action
	 ************************************************************************/
	@Override
	public void apply( ) throws Exception
	{
		int orig = Action . mode ;
		
		try
		{
			boolean isOk = true ;
			
			// An empty condition list leaves isOk true. The loop keeps going after a failed
			// condition, but stops after the first one when Action.mode was nonzero on entry.
			for ( int i = 0 ; i < conditions . size ( ) ; i++ )
			{
				if ( !conditions . get ( i ) . met )
				{
					isOk = false ;
				}
				
				if ( orig != 0 )
				{
					break ;
				}
			}
			
			if ( requireActive )
			{
				if ( !active )
				{
					isOk = false ;
				}
			}
			
			if ( requireReady )
			{
				if ( !ready )
				{
					isOk = false ;
				}
			}
			
			if ( requireArmed )
			{
				if ( !armed )
				{
					isOk = false ;
				}
			}
			
			if ( useLimit )
			{
				// fireCount is only read here; with useLimit on, any count of 1 or more blocks
				// firing.
				if ( fireCount >= 1 )
				{
					isOk = false ;
				}
			}
			
			if ( useRange )
			{
				// Both range ends are inclusive: with rangeMin 2 and rangeMax 5, currentValue 5
				// passes and 5.1 fails. When Action.mode was nonzero on entry this check always
				// fails.
				isOk = isOk && ( currentValue >= rangeMin && currentValue <= rangeMax ) && orig == 0 ;
			}
			
			if ( isOk )
			{
				target . apply ( channel , level , value ) ;
			}
		}
		
		catch ( Exception e )
		{
			ErrorLog . log ( e ) ;
			// Errors are logged and rethrown, so the caller still sees the failure.
			throw e ;
		}		
	}
}
