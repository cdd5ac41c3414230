/**
 * Callbacks receiving the text field whose focus or mouse-hover state changed.
 */
public interface ComponentListener
{
    void onFocusChange(BaseTextField source,boolean focused);
    void onHoverChange(BaseTextField source,boolean mouseOver);
}
