/************************************************************************
 * Receives a point from a panel
 ***********************************************************************/
public interface PointListener
{
	public void onPoint ( SidePanel panel , int index , double x , double y ) ;
}
