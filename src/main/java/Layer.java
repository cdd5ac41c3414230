// One entry of a layer list: a painter and its drawing order
public class Layer
{
	public Drawable painter;
	/**
	 * Lower values paint first; LayerList.paint sorts by this before every paint.
	 */
	public int order;
}
