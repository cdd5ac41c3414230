// Describes a widget or series for the menus; each implementer names its slots in its own way.
public interface DisplayOptions
{
	/**
	 * The text slots default to null. The flags default to supported, enabled, closable, ready and
	 * not default.
	 */
	default String getTitle() { return null; }
	default String getSubtitle() { return null; }
	default String getDescription() { return null; }
	default String getDescription2() { return null; }
	default String getHelpText() { return null; }
	default String getCategory() { return null; }
	default String getUnit() { return null; }
	default String getWidgetName() { return null; }
	default String getIconText() { return null; }
	default String getTooltip() { return null; }
	default boolean isSupported() { return true; }
	default boolean isTabEnabled() { return true; }
	default boolean isClosable() { return true; }
	default boolean isReady() { return true; }
	default boolean isDefault() { return false; }
}
