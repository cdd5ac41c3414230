/*
 * Labels a tab by looking up, on each getText call, the title the tabbed pane holds for the tab
 * containing tabComponent, so the label follows title changes.
 */
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

class TabTitleLabel extends JLabel {
	
    TabTitleLabel(final TabComponentHolder tabComponent, final JTabbedPane tabbedPane) {
        super();
        this.tabComponent = tabComponent;
        this.tabbedPane = tabbedPane;
    }

    @Override
    public String getText() {
        // the JLabel constructor asks for the text before the fields are set
        if (tabbedPane == null) {
            return null;
        }
        // An index of -1 means tabComponent is in no tab, and the label then has no text.
        int i = tabbedPane.indexOfTabComponent(tabComponent);
        if (i != -1) {
            return tabbedPane.getTitleAt(i);
        }
        return null;
    }
    
    
    final TabComponentHolder tabComponent;
    
    final JTabbedPane tabbedPane;
}
