/*
 * Named list of ProfileData2 items, starting empty, linked to the AppConfig passed in.
 */
import java.util.ArrayList;

public class PageGroup {

	public String name;
	
	public ArrayList<ProfileData2> items;
	
	final AppConfig owner;
	
	protected PageGroup(AppConfig owner)
	{
		this.owner = owner;
		
		name = ""; //$NON-NLS-1$
		
		items = new ArrayList<ProfileData2>();
	}	
}
