// The selected item of a project: its index in the primary or the secondary table.
public class Cursor2
{
	/**
	 * -1 means nothing is selected.
	 */
	public int index = -1;
	public boolean primary = true;
	public boolean onSecondary;
}
