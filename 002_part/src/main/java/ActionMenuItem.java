/*
 * Menu item labelled with a BasePanel's title that keeps that panel in its public action field.
 */
import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {

    public BasePanel action;

    public ActionMenuItem(BasePanel action) {
        super();
        this.setText(action.getTitle());
        this.action = action;
        if (CT.active) {
            ++AppContext.counter;
        }
    }
}
