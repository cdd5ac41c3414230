// Redraws the open widgets.
public class RefreshManager
{
    private static final RefreshManager manager = new RefreshManager();

    public static RefreshManager getInstance()
    {
        return manager;
    }

    /**
     * Both arguments are ignored; each call redraws the application's whole widget host.
     */
    public void refresh(int what, int how)
    {
        Application.getInstance().getWidgetHost().refresh();
    }
}
