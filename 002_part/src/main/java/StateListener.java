/**
 * Callback that receives a tab together with its new enabled state.
 */
public interface StateListener
{
	abstract void onStateChanged(final Tab sender, final boolean enabled);
}
