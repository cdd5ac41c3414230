import javax.swing.JLabel;

// The status line of a plot view
public class StatusBar extends JLabel
{
}
