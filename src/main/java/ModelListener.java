// Told when a scrolled data view changes its counts
public interface ModelListener
{
	/**
	 * Receives the changed model itself, so its new counts can be read.
	 */
	void updateScrollBar(DataModel2 model);
}
