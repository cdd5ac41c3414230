/*
 * Menu item carrying an integer priority given at construction.
 */
import javax.swing.JMenuItem;

public class PriorityMenuItem extends JMenuItem {
    public PriorityMenuItem(int priority) {
        this.priority = priority;
    }

    public int priority = -9999;
}
