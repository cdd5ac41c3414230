// Told the visible range a range scroll bar now shows
public interface RangeListener2
{
	/**
	 * min and max are the visible range along the given orientation.
	 */
	void onRangeChanged(RangeScrollBar bar, int orientation, double min, double max);
}
