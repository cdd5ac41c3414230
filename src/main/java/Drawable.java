// A layer the chart canvas paints, in pass 0 (under) and pass 1 (over)
public interface Drawable
{
	void onRangeChanged(Item x, Item y, int type);

	void onItemChanged(Item item, int type);

	boolean isSelected(int pass);

	int getPriority(int pass);

	void paint(DrawContext ctx, int pass);
}
