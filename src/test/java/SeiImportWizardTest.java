/*
 * The wizard is built on another thread with supplyAsync, and Modal.await hands the test the
 * instance being shown. Steps are edited on the event thread through invokeAndWait, and the
 * finished wizard is taken from the future after Finish.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A batch of two SEI files: a scale of 0 is refused, then the table lists one survey per file. */
public class SeiImportWizardTest
{
	@Test
	public void batchOfTwoFiles() throws Exception
	{
		File dir = Files.createTempDirectory("sei").toFile();
		float[][] traces = { { 1f, 2f, 3f } };
		// Both files get one three-sample trace, written little-endian by the SEGY test helper
		// with format code 5.
		String a = ImportSegyTest.write(dir, "north.sei", ByteOrder.LITTLE_ENDIAN, 5, traces).getPath();
		String b = ImportSegyTest.write(dir, "south.sei", ByteOrder.LITTLE_ENDIAN, 5, traces).getPath();
		CompletableFuture<SeiImportWizard> run = CompletableFuture.supplyAsync(SeiImportWizard::new);
		SeiImportWizard w = (SeiImportWizard) Modal.await(SeiImportWizard.class);
		ModulationSettingsPanel source = (ModulationSettingsPanel) w.steps.get(0).step;
		SwingUtilities.invokeAndWait(() -> { source.scaleField.setText("0"); w.nextButton.doClick(); });
		// The index is still 0, so the scale of 0 kept the wizard on its first step.
		assertEquals(0, w.index);
		SwingUtilities.invokeAndWait(() -> { source.scaleField.setText("2"); w.nextButton.doClick(); });
		w.host.files.add(a);
		w.host.files.add(b);
		SwingUtilities.invokeAndWait(() -> w.finishButton.doClick());
		SeiImportWizard done = run.get();
		assertTrue(done.ready);
		DataTable table = done.loadTable();
		assertEquals(2, table.getRowCount());
		// Row 1 names the survey after its file without the extension, and gives the full path in
		// column 1.
		assertEquals("south", table.getText(1, 0));
		assertEquals(b, table.getText(1, 1));
		assertEquals(SampleFormat.IEEE, done.getSourceFormat());
		assertEquals(2f, done.getScale());
	}
}
