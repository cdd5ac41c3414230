/*
 * Builds a settings pane with two tabs, which share one Track and one FileTypes instance. Both
 * objects are created before either tab and passed to both constructors, so the tabs work on the
 * same objects.
 */
import javax.swing.JTabbedPane;

public class TabbedSettingsPane extends JTabbedPane
{
	protected Track settings;
	protected PrimarySettingsTab firstTab;
	protected FileTypes shared;
	protected SecondarySettingsTab secondTab;
	
	public TabbedSettingsPane()
	{
		this.settings=new Track();
		this.shared=new FileTypes();
		
		try
		{
			firstTab=new PrimarySettingsTab(settings,shared);
			secondTab=new SecondarySettingsTab(settings,shared);
			
			// If a tab constructor throws, the error is reported and the pane keeps only the tabs
			// added before it.
			addTab(strings[0],firstTab);
			addTab(strings[1],secondTab);
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	private static final String[] strings;
	static
	{
		// each string is XOR-masked with a repeating five-value key
		String[] encoded=new String[]{"",""};
		String[] s=new String[encoded.length];
		for(int i=0;i<encoded.length;i++)
		{
			char[] c=encoded[i].toCharArray();
			int k=0;
			while(k<c.length)
			{
				int mask;
				switch(k%5)
				{
					case 0:mask=3;break;
					case 1:mask=82;break;
					case 2:mask=61;break;
					case 3:mask=66;break;
					default:mask=22;break;
				}
				c[k]=(char)(c[k]^mask);
				k++;
			}
			s[i]=new String(c).intern();
		}
		strings=s;
	}
}
