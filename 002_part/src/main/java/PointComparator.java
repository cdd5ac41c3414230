/*
 * Orders points by x, then y, then z, each ascending, so points sort lexicographically on their
 * coordinates.
 */
import java.util.Comparator;

public class PointComparator implements Comparator < DataPoint >
{
    @Override
    public int compare ( DataPoint a , DataPoint b )
    {
    	try
    	{
    		// Uses only < and >, so a NaN coordinate is neither less nor greater and counts as
    		// equal at that step.
    		if ( ( a . x ) < ( b . x ) )
    		{
    			return -1 ;
    		}
    		
    		if ( ( a . x ) > ( b . x ) )
    		{
    			return 1 ;
    		}
    		
    		if ( ( a . y ) < ( b . y ) )
    		{
    			return -1 ;
    		}
    		
    		if ( ( a . y ) > ( b . y ) )
    		{
    			return 1 ;
    		}
    		
    		if ( ( a . z ) < ( b . z ) )
    		{
    			return -1 ;
    		}
    		
    		if ( ( a . z ) > ( b . z ) )
    		{
    			return 1 ;
    		}
    		
    		return 0 ;
    	}
    	
    	catch ( Exception e )
    	{
    		// A failure such as a null point is logged and the pair is treated as equal instead of
    		// propagating.
    		ErrorLog . log ( e ) ;
    		return 0 ;
    	}
    }
}
