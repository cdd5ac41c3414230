// A panel that owns layout cells and child views (GridPanel).
public interface PanelOwner
{
}
