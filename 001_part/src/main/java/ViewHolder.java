/**
 * Holds the given RenderTarget and passes 0 and null to BaseHolder.
 */
public class ViewHolder extends BaseHolder
{
    final RenderTarget target;
    public ViewHolder(RenderTarget component)
    {
        super(0,null);
        this.target = component;
    }
}
