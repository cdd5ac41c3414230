import javax.swing.JPanel;

// The pick-control tab of the semblance widget.
public class PickTool extends JPanel
{
}
