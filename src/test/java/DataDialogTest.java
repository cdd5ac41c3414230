/*
 * Opens the traces data dialog on a background thread, waits for its modal window, and picks one
 * empty SEG-Y file in its chooser on the Swing thread. It then checks that the project's output
 * folder holds exactly that file.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The traces dialog copies the chosen files into the open project. */
public class DataDialogTest
{
    @Test
    public void addsChosenTraceFilesToProject(@TempDir Path home) throws Exception
    {
        // Because @TempDir supplies the home, the application's work folder and project "p" are
        // created inside a throwaway directory.
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        Files.createDirectory(Path.of(Application.workDir() + "p"));
        File traces = Files.write(home.resolve("b.sgy"), new byte[0]).toFile();
        AppContext.current().setName("p");
        // The dialog is built on another thread, so the test thread stays free to drive the modal
        // window while the constructor waits on it.
        CompletableFuture<Void> done = CompletableFuture.runAsync(() -> new DataDialog(DataKind.Traces));
        JDialog dialog = (JDialog) Modal.await(JDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Assumes the file chooser is the first component of the dialog's content pane; the
            // chooser is changed inside invokeAndWait so it runs on the event thread.
            JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
            chooser.setSelectedFiles(new File[] { traces });
            chooser.approveSelection();
        });
        // Waiting on the future makes sure the constructor has returned before the folder is
        // listed, and it rethrows any exception the dialog raised.
        done.get();
        assertEquals(List.of("b.sgy"), List.of(new File(AppContext.current().getOutputDirectory()).list()));
    }
}
