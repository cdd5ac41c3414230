/*
 * Drives the GLI import wizard step by step through its buttons. It checks that Next with no name
 * and Finish with no file or a non-trace file each leave the wizard in place. A real SEG-Y file
 * then lets it finish and open the project frame with one trace.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The GLI import from the chooser: each step refuses a harmless mistake (empty name, no file, an invalid file), then builds the project and opens it with its traces. */
public class ImportWizardTest
{
	@Test
	public void stepsCheckTheirInput() throws Exception
	{
		File dir = Files.createTempDirectory("gli").toFile();
		System.setProperty("user.home", dir.getPath());
		// Writes a big-endian SEG-Y file of one trace with two samples.
		File segy = ImportSegyTest.write(dir, "line1.sgy", ByteOrder.BIG_ENDIAN, 1, new float[][] { { 1f, 2f } });
		File text = new File(dir, "notes.txt");
		Files.write(text.toPath(), "not a trace file".getBytes());
		CompletableFuture<JFrame> run = ImportSegyTest.launch(ActionType.ImportGLI);
		ImportWizard w = (ImportWizard) Modal.await(ImportWizard.class);
		SwingUtilities.invokeAndWait(() -> w.nextButton.doClick());
		// Next with an empty name keeps the wizard on step 0.
		assertEquals(0, w.index);
		SwingUtilities.invokeAndWait(() -> { ((ImportStepB) w.steps.get(0).step).inputName.setText("line1"); w.nextButton.doClick(); });
		assertEquals(1, w.index);
		SwingUtilities.invokeAndWait(() -> w.finishButton.doClick());
		// Finish with no file chosen leaves the wizard showing.
		assertTrue(w.isShowing());
		w.host.files.add(text.getPath());
		SwingUtilities.invokeAndWait(() -> w.finishButton.doClick());
		assertTrue(w.isShowing());
		// Replacing the text file with the SEG-Y file is the only change before the last Finish.
		w.host.files.set(0, segy.getPath());
		SwingUtilities.invokeAndWait(() -> w.finishButton.doClick());
		// Waits for the launch to hand back the opened frame.
		JFrame frame = run.get();
		assertTrue(w.data.attributes.containsValue(w.host.files));
		assertNotNull(frame);
		assertEquals(1, AppContext.current().getDataSource().getTable().getRowCount());
		SwingUtilities.invokeAndWait(frame::dispose);
	}
}
