import javax.swing.JToolBar;

// The tool bar of a plot view
public class Toolbar extends JToolBar
{
}
