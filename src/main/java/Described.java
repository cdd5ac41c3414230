// A listener of the EventBus; implementers name the callback their own way.
public interface Described
{
    /**
     * The chain ends in an empty onNotify; override any one step, or every event is ignored.
     */
    default void onEvent(EventType type, Object source, Object args) { handleEvent(type, source, args); }
    default void handleEvent(EventType type, Object source, Object args) { onNotify(type, source, args); }
    default void onNotify(EventType type, Object source, Object args) { }
}
