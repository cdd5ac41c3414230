import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The parameter set editor accepts a layered model only when every layer entry is valid, and computes its layers. */
public class PlaylistDialogTest
{
    @Test
    public void checksAndComputesTheLayers(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.getInstance().prepare();
        AppContext.getInstance().setName("restPlaylistTest");
        // its hidden layout constraint stops the dialog before it shows; its editor and status still work
        PlaylistDialog d = new PlaylistDialog(new Settings());

        // "x" is no number, so the entry is invalid: delete stays off and the status turns red.
        SwingUtilities.invokeAndWait(() -> { d.view.text.setText("r0 r1 h0 h1\n1000 2 1500 x"); d.view.commit(); });
        assertFalse(d.deleteButton.isEnabled());
        assertEquals(Color.RED, d.statusLabel.getForeground());

        SwingUtilities.invokeAndWait(() -> { d.view.text.setText("r0 r1 h0 h1\n1000 2 1500 3"); d.view.commit(); });
        assertTrue(d.deleteButton.isEnabled());
        // Layer 1 with 10 and 20: r = 1000 + 2*10 = 1020 and h = 1500 + 3*20 = 1560.
        assertTrue(d.playlist.computeLayer(1, 10, 20));
        assertEquals(1020, d.playlist.resultR);
        assertEquals(1560, d.playlist.resultH);
        SwingUtilities.invokeAndWait(d::dispose);
    }
}
