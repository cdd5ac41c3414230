import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Closing the start-up chooser leaves the Launcher nothing to do but quit: its action is Cancel. */
public class LaunchOptionsTest
{
    @Test
    public void closingTheChooserGivesCancel() throws Exception
    {
        // The constructor stays inside its modal window, so it runs on another thread while the
        // test closes the window.
        CompletableFuture<LaunchOptions> chooser = CompletableFuture.supplyAsync(() -> new LaunchOptions("", 1));
        LaunchOptions shown = (LaunchOptions) Modal.await(LaunchOptions.class);
        // The close arrives on the event thread as WINDOW_CLOSING, the path the window's close
        // button takes.
        SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        assertEquals(ActionType.Cancel, chooser.get(20, java.util.concurrent.TimeUnit.SECONDS).action);
    }
}
