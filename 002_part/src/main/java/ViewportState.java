/**
 * Mutable view state owned by a Canvas: lastX and lastY start at -9999, locked and visible start
 * false, and scale and offsets start at 0.0.
 */
public class ViewportState {
    public int lastX;
    public int lastY;
    public boolean locked;
    public boolean visible;
    public double scale;
    public double offsetX;
    public double offsetY;
    final Canvas owner;

    protected ViewportState(Canvas owner) {
        this.owner = owner;
        this.lastX = -9999;
        this.lastY = -9999;
        this.locked = false;
        this.visible = false;
    }
}
