// A wizard step. Its implementers name the same slots differently, so each name is a default here and the
// wizard reaches them all through notifier/ready/start/enter/leave.
public interface Configurable
{
	/**
	 * Every slot defaults to null, so notifier skips any slot an implementer does not override.
	 */
	default ChangeNotifier getState() { return null; }
	default ChangeNotifier getProgress() { return null; }
	default ChangeNotifier getEditor() { return null; }
	default ChangeNotifier getTarget() { return null; }
	default ChangeNotifier getOptions() { return null; }
	default ChangeNotifier getSelection() { return null; }
	default ChangeNotifier getHandler() { return null; }
	/**
	 * Every check defaults to true, so ready fails only on a check that an implementer overrides.
	 */
	default boolean checkReady() { return true; }
	default boolean validateInput() { return true; }
	default boolean validateSettings() { return true; }
	default boolean isReady() { return true; }
	default boolean isInputValid() { return true; }
	default void onReset() {}
	default void onFinish() {}
	default void reset() {}
	default void dispose() {}
	default void refreshValidation() {}
	default void revalidateState() {}
	default void refreshState() {}
	default void refreshRows() {}
	default void refreshAll() {}
	default void applySelection() {}
	default void onDismiss() {}
	default void onHide() {}
	default void onOpen() {}
	default void applyToLayer() {}
	default void reload() {}
	default void refreshChoices() {}
	default void refresh() {}
	default void onShow() {}

	default ChangeNotifier notifier()
	{
		// Takes the first non-null slot in this fixed order; an implementer overriding both
		// getEditor and getHandler gets the editor, and one overriding none gets null.
		for (ChangeNotifier n : new ChangeNotifier[] { getState(), getProgress(), getEditor(), getTarget(), getOptions(), getSelection(), getHandler() })
			if (n != null) return n;
		return null;
	}

	default boolean ready()
	{
		// The && stops at the first false check, so the later checks do not run.
		return checkReady() && validateInput() && validateSettings() && isReady() && isInputValid();
	}

	/**
	 * Each of these hooks defaults to doing nothing, so only the overridden ones act, always in
	 * this order.
	 */
	default void start() { onReset(); onFinish(); reset(); dispose(); refreshValidation(); }

	default void enter() { onOpen(); applyToLayer(); reload(); refreshChoices(); refresh(); onShow(); }

	default void leave() { revalidateState(); refreshState(); refreshRows(); refreshAll(); applySelection(); onDismiss(); onHide(); }
}
