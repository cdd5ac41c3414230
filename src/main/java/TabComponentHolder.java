import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

// The component shown as a tab's title in a JTabbedPane: a label reading that tab's title.
public class TabComponentHolder extends JPanel
{
    public TabComponentHolder(JTabbedPane pane)
    {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
        add(new TabTitleLabel(this, pane));
    }
}
