/*
 * Holds one settings entry's display state: an enable flag, title and description text, a scroll
 * table pane, a button, a centred label and a MemTable as its data handler, all tied back to the
 * SettingsTabs that created it.
 */
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ControlPanel 
{
	public boolean	enabled;
	public String	title;
	public String	description;
	
	/**
	 * Set once in the constructor, so each panel keeps a fixed reference to the tabs object that
	 * built it.
	 */
	final SettingsTabs owner;
	
	public ScrollTablePane model;
	public JButton button;
	public JLabel	label;
	
	public DataTable handler;
	
	protected ControlPanel(SettingsTabs settingsTabs)
	{
		int count = Counters.count;
		
		owner=settingsTabs;
		
		enabled=false;
		title		= "";
		description	= "";
		
		model	= new ScrollTablePane();
		button	= new JButton(buttonText);
		label	= new JLabel("", SwingConstants.CENTER);
		
		handler=new MemTable();
		
		// Counters.count is read at the start and written back one higher only when
		// StateFlags.value is non-zero.
		if (StateFlags.value != 0)
		{
			count++;
			Counters.count = count;
		}
	}
	
	static private final String buttonText = unscramble("");
	
	// strings are stored XOR-scrambled with a five-step key
	static private String unscramble(String text)
	{
		char[] chars = text.toCharArray();
		for (int i=0; i<chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 30;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
