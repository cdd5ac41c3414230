/*
 * Launcher.openMerge blocks until its modal MergeDialog closes, so it runs on another thread. This
 * thread picks both projects and a name on the event thread, then waits for the frame openMerge
 * returns.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Merging two projects from the chooser makes and opens a project holding the files of both. */
public class MergeDialogTest
{
    @Test
    public void mergesTwoProjects(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        for (String p : new String[] { "a", "b" })
            Files.write(Files.createDirectory(Path.of(Application.workDir() + p)).resolve(p + ".sgy"), new byte[4]);
        // supplyAsync runs openMerge on the common pool, leaving this thread free to find and
        // drive the dialog.
        CompletableFuture<JFrame> merged = CompletableFuture.supplyAsync(Launcher::openMerge);
        MergeDialog dialog = (MergeDialog) Modal.await(MergeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Rows 0 and 1 are the two projects just made.
            dialog.list.setSelectionInterval(0, 1);
            dialog.nameField.setText("ab");
            dialog.okButton.doClick();
        });
        // get waits until openMerge returns the frame of the merged project.
        JFrame frame = merged.get();
        assertEquals("ab", frame.getTitle());
        assertEquals(Set.of("a.sgy", "b.sgy"), Set.of(new File(Application.workDir() + "ab").list()));
        frame.dispose();
    }
}
