/*
 * Clicks the File menu's search item and answers the input dialog it opens, once with a text and
 * once empty. System.err is captured the whole time, so an exception the search only prints still
 * fails the test.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The File menu's search, with a text and with none, on a project whose tables it asks for are not stored, ends without an error. */
public class MenuControllerTest
{
    @Test
    public void searchEndsWhenNoTableIsStored(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        // An empty folder p in the work directory makes a project with nothing stored in it.
        Files.createDirectory(Path.of(Application.workDir() + "p"));
        AppContext.current().setName("p");
        MenuController menu = new MenuController(new JMenuBar());
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream saved = System.err;
        // Autoflush sends each printed line to the buffer as soon as it is written.
        System.setErr(new PrintStream(err, true));
        for (String text : new String[] { "line", "" })
        {
            // invokeLater rather than invokeAndWait, because the click opens a modal dialog;
            // waiting for it here would block until the dialog was answered, which never happens.
            SwingUtilities.invokeLater(menu.searchItem::doClick);
            // The cast assumes the option pane is the dialog's first content component.
            JOptionPane ask = (JOptionPane) ((JDialog) Modal.await(JDialog.class)).getContentPane().getComponent(0);
            // The input value must be set before the value, because setting the value to OK closes
            // the dialog.
            SwingUtilities.invokeAndWait(() -> { ask.setInputValue(text); ask.setValue(JOptionPane.OK_OPTION); });
            // An empty task queued behind the answer returns only after the event thread has run
            // the search started by OK.
            SwingUtilities.invokeAndWait(() -> { });
        }
        // The saved stream is restored before the assertion, so a failure does not leave
        // System.err redirected.
        System.setErr(saved);
        assertFalse(err.toString().contains("Exception"), err.toString());
    }
}
