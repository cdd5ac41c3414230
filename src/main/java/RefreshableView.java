// A view a RefreshTask redraws from a timer.
public interface RefreshableView
{
    /**
     * Called each time the RefreshTask timer fires.
     */
    void refresh();
}
