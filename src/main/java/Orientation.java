/** Direction in which a GridPanel lays out its children. */
public enum Orientation
{
    /**
     * Horizontal lays children side by side, Vertical one above another.
     */
    Horizontal, Vertical
}
