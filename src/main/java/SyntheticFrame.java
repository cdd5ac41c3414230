import javax.swing.JFrame;

// The stand-alone synthetic 2D window: a processing flow of its own (synthetic sources and filters), needing no project.
public class SyntheticFrame extends JFrame
{
    public SyntheticFrame()
    {
        setContentPane(new Config3(null, Mode.Interactive));
        // Closing this window exits the JVM and ends every other window.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1000, 800);
    }
}
