import java.awt.Color;

// One coloured marker of a marker layer
public class MarkerEntry
{
	public int index;
	public Color color;
	final MarkerLayer owner;

	public MarkerEntry(MarkerLayer owner)
	{
		this.owner = owner;
	}
}
