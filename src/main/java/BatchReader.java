// A step told when one of its controls (a SliderField, a field) changes; each step names the callback its own way.
public interface BatchReader
{
    /**
     * Every default passes down to applySelection, which does nothing; an implementer overrides
     * one name, and the names above it reach it.
     */
    default void refresh(Object source) { onChange(source); }
    default void onChange(Object source) { onChanged(source); }
    default void onChanged(Object source) { onSettingsChanged(source); }
    default void onSettingsChanged(Object source) { onUpdate(source); }
    default void onUpdate(Object source) { onEvent(source); }
    default void onEvent(Object source) { acceptValue(source); }
    default void acceptValue(Object source) { handleSelect(source); }
    default void handleSelect(Object source) { onValueChanged(source); }
    default void onValueChanged(Object source) { applySelection(source); }
    default void applySelection(Object source) { }
}
