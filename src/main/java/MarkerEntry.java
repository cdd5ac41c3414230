import java.awt.Color;

// One coloured marker of a marker layer
public class MarkerEntry
{
	public int index;
	public Color color;

	/**
	 * The owner is not kept.
	 */
	public MarkerEntry(MarkerLayer owner)
	{
	}
}
