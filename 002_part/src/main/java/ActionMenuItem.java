import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {

    public BasePanel action;

    public ActionMenuItem(BasePanel action) {
        super();
        boolean bl = CT.active;
        this.setText(action.getTitle());
        this.action = action;
        if (bl) {
            ++AppContext.counter;
        }
    }
}
