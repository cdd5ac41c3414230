import javax.swing.JPanel;

// The component shown as a tab's title in a JTabbedPane.
public class TabComponentHolder extends JPanel
{
}
