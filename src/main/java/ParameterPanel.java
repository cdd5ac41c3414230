import javax.swing.JTabbedPane;

// A tabbed panel of parameter pages; busy is a static guard flag read by ThresholdPanel, nothing sets it.
public class ParameterPanel extends JTabbedPane
{
    /**
     * Static, so one value is shared by every tabbed panel.
     */
    public static boolean busy;
}
