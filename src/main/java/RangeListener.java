// Told when a range editor changes its range
public interface RangeListener
{
	/**
	 * Called after the range has changed. Read the new range from the editor.
	 */
	void rangeChanged(RangeEditor editor);
}
