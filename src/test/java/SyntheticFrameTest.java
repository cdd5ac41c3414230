import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The chooser's synthetic 2D choice opens its window, a processing flow of its own, with no project. */
public class SyntheticFrameTest
{
    @Test
    public void opensSyntheticWindow() throws Exception
    {
        // The frame is built, checked and disposed on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = Launcher.openSynthetic2D();
            assertTrue(frame.isShowing());
            // The synthetic window's flow starts with no steps.
            assertTrue(((Config3) frame.getContentPane()).getController().isEmpty());
            frame.dispose();
        });
    }
}
