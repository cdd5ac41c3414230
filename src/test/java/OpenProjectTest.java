/*
 * Writes a SEG-Y file of two traces into a project folder and runs Launcher.openProject on another
 * thread, since it blocks on the modal StartupDialog. The test then picks that project read-only
 * and checks the MainFrame's menus, the disabled options, one trace header and the samples read
 * back.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Opening an existing project, read-only, through the Launcher gives a MainFrame with the menus installed and its traces loaded. */
public class OpenProjectTest
{
    @Test
    public void opensProjectInMainFrame(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        // line1 is the only project folder, so it is row 0 in the dialog's list.
        Files.createDirectory(Path.of(Application.workDir() + "line1"));
        ImportSegyTest.write(new java.io.File(Application.workDir() + "line1"), "a.sgy", java.nio.ByteOrder.BIG_ENDIAN, 5, new float[][] { { 1, 2 }, { 3, 4 } });
        // supplyAsync keeps this thread free to find and drive the dialog while openProject waits
        // on it.
        CompletableFuture<JFrame> opened = CompletableFuture.supplyAsync(() -> Launcher.openProject(null));
        StartupDialog dialog = (StartupDialog) Modal.await(StartupDialog.class);
        // The selection and the click run on the event thread, like a user's.
        SwingUtilities.invokeAndWait(() -> {
            dialog.list.setSelectedIndex(0);
            dialog.readOnlyBox.setSelected(true);
            dialog.okButton.doClick();
        });
        MainFrame frame = (MainFrame) opened.get();
        assertTrue(AppContext.current().isLoaded());
        // Eight menus show that the menus were installed on the frame.
        assertEquals(8, frame.getJMenuBar().getMenuCount());
        // Opening read-only leaves the options disabled.
        assertFalse(AppContext.current().getOptions().isEnabled());
        DataTable2 traces = AppContext.current().getDataSource().getTable();
        assertEquals(2000, traces.getInt(1, traces.getColumnIndex("SourceX")));
        float[] samples = new float[2];
        // Item 1 is the second trace; reading two samples gives the 3 and 4 written for it.
        AppContext.current().items.get(1).value.read(samples);
        assertArrayEquals(new float[] { 3, 4 }, samples);
        // Disposing the frame closes the window opened for the project.
        frame.dispose();
    }
}
