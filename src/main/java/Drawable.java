// A layer the chart canvas paints, in pass 0 (under) and pass 1 (over)
public interface Drawable
{
	/**
	 * Called with the chart's axes; a layer may set their values to span its data.
	 */
	void onRangeChanged(Item x, Item y, int type);

	default void onItemChanged(Item item, int type) {}

	default boolean isSelected(int pass) { return false; }

	default int getPriority(int pass) { return 0; }

	void paint(DrawContext ctx, int pass);
}
