/*
 * Drives the import actions from the launcher's chooser through to the project window, using trace
 * files that this class writes itself. Each test starts Launcher.launch on a pool thread, because
 * the launcher opens dialogs and the test must stay free to find and click them through
 * Modal.await. Every Swing action runs on the event thread. finish then waits for the launch
 * future and disposes the frame it returns. The setup writes a two-trace IBM-float file, and a Y
 * value of 2000 and samples of 6 and 8 trace back to the values written into it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The imports as Launcher builds them, on trace files made here, each ending in the project's window. */
public class ImportSegyTest
{
	File dir;
	String segy;

	@BeforeEach
	void files() throws Exception
	{
		dir = Files.createTempDirectory("segy").toFile();
		// Set before prepare, so that anything the program reads from or writes under the home
		// directory lands in this test's own temporary directory.
		System.setProperty("user.home", dir.getPath());
		Application.instance().prepare();
		Application.instance().values = new HashMap<String, Object>();
		// Format code 1 takes write's IBM branch, giving two traces of two samples each, {1, 2}
		// and {3, 4}.
		segy = write(dir, "line7.sgy", ByteOrder.BIG_ENDIAN, 1, new float[][] { { 1f, 2f }, { 3f, 4f } }).getPath();
	}

	// a SEG-Y file: text header, binary header (interval, samples, format code), traces of header + samples
	static File write(File dir, String name, ByteOrder order, int format, float[][] traces) throws Exception
	{
		// Every trace is taken to have as many samples as the first, since the buffer and the
		// binary header are both sized from it.
		int n = traces[0].length;
		// The size is 3600 header bytes (3200 text and 400 binary) plus, for each trace, a
		// 240-byte header and 4 bytes per sample; for two traces of two samples that is 3600 + 2 ×
		// 248 = 4096.
		ByteBuffer b = ByteBuffer.allocate(3600 + traces.length * (240 + 4 * n)).order(order);
		// These are absolute puts at the SEG-Y binary-header offsets for sample interval, samples
		// per trace and format code (1 is IBM float, 5 is IEEE float), so the position stays at 0
		// until the next line.
		b.putShort(3216, (short) 4000).putShort(3220, (short) n).putShort(3224, (short) format);
		b.position(3600);
		for (float[] t : traces)
		{
			// Writes 1000 × the sample count (2000 here) at trace-header offset 72, which is byte
			// 73 counting from one, the position the wizard tests enter; the absolute put leaves
			// the position alone, so the chained call then skips the whole 240-byte header.
			b.putInt(b.position() + 72, 1000 * t.length).position(b.position() + 240);
			for (float v : t)
				if (format == 1) b.putInt(ibm(v)); else b.putFloat(v);
		}
		File f = new File(dir, name);
		Files.write(f.toPath(), b.array());
		return f;
	}

	static int ibm(float f)
	{
		// Zero needs its own return: otherwise the second loop would keep multiplying 0 by 16 and
		// never end.
		if (f == 0) return 0;
		double v = Math.abs(f);
		int e = 64;
		// These loops bring v into [1/16, 1) and keep a base-16 exponent biased by 64. For 1f, one
		// division gives 1/16 with e = 65, and the result is 0x41100000. The fraction is truncated
		// to 24 bits.
		for (; v >= 1; e++) v /= 16;
		for (; v < 1.0 / 16; e--) v *= 16;
		return (f < 0 ? 0x80000000 : 0) | (e << 24) | (int) (v * 0x1000000);
	}

	// starts the program and picks the action in its chooser
	static CompletableFuture<JFrame> launch(ActionType action) throws Exception
	{
		// A pool thread runs the launch, so this thread can go on to the chooser; the future
		// completes with the frame that launch returns.
		CompletableFuture<JFrame> run = CompletableFuture.supplyAsync(() -> Launcher.launch("", 1, new String[0]));
		LaunchOptions options = (LaunchOptions) Modal.await(LaunchOptions.class);
		SwingUtilities.invokeAndWait(() -> {
			// Every component of the content pane is cast to JButton, so anything else there would
			// throw. The button whose action command equals the enum's name is the one clicked.
			for (java.awt.Component c : options.getContentPane().getComponents())
				if (((JButton) c).getActionCommand().equals(action.name())) ((JButton) c).doClick();
		});
		return run;
	}

	// picks the file in the file chooser that the wizard opened
	static void choose(File file) throws Exception
	{
		// Finds the dialog whose first content component is a file chooser. Approving the
		// selection then acts like pressing its approve button.
		JFileChooser chooser = (JFileChooser) ((JDialog) Modal.await(d -> d instanceof JDialog && ((JDialog) d).getContentPane().getComponent(0) instanceof JFileChooser)).getContentPane().getComponent(0);
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
	}

	/**
	 * The launch future comes back through the one-element array, because the return value is the
	 * wizard.
	 */
	ImportWizardDialog start(ActionType action, CompletableFuture<JFrame>[] run) throws Exception
	{
		run[0] = launch(action);
		ImportWizardDialog w = (ImportWizardDialog) Modal.await(ImportWizardDialog.class);
		SwingUtilities.invokeAndWait(() -> ((ImportStepB) w.steps.get(0).step).inputName.setText("line7"));
		for (ImportStepEntry e : w.steps)
			if (e.step instanceof FileSelectionPanel) ((FileSelectionPanel) e.step).host.files.add(segy);
		return w;
	}

	void finish(ImportWizardDialog w, CompletableFuture<JFrame> run) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> w.finishButton.doClick());
		// Blocks until Launcher.launch returns, which happens only after the wizard has finished.
		JFrame frame = run.get();
		assertNotNull(frame);
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	// a header file browsed for keeps the header definitions; the project reads its traces with the positions and scale chosen
	@Test
	@SuppressWarnings("unchecked")
	public void fullWizardKeepsItsChoices() throws Exception
	{
		CompletableFuture<JFrame>[] run = new CompletableFuture[1];
		ImportWizardDialog w = start(ActionType.ImportSegy, run);
		// The full SEG-Y import has 10 steps, indexes 0 to 9.
		assertEquals(10, w.steps.size());
		// the name step shows its check of the name
		ImportStepB name = (ImportStepB) w.steps.get(0).step;
		assertTrue(SwingUtilities.isDescendingFrom(name.errorLabel, name));
		// A scale of 2 on step 1 is why trace 1's samples {3, 4} are read back as {6, 8}.
		SwingUtilities.invokeAndWait(() -> { w.nextButton.doClick(); ((ModulationSettingsPanel) w.steps.get(1).step).scaleField.setText("2"); });
		SwingUtilities.invokeAndWait(() -> { for (int i = 1; i < 4; i++) w.nextButton.doClick(); });
		assertEquals(3, w.index);
		// invokeLater rather than invokeAndWait, because the browse opens a chooser that holds the
		// event thread until choose approves it.
		SwingUtilities.invokeLater(((FilePickerPanel) w.steps.get(3).step).browseButton::doClick);
		File layout = new File(dir, "layout.hdr");
		choose(layout);
		// the bin field (the hidden-named one) at byte 73: the style steps that follow leave its position
		SwingUtilities.invokeAndWait(() -> { w.nextButton.doClick(); ((ParameterPanel3) w.steps.get(4).step).thirdRow.sizeField.setText("73"); });
		SwingUtilities.invokeAndWait(() -> { for (int i = 4; i < 6; i++) w.nextButton.doClick(); });
		ImportStepG positions = (ImportStepG) w.steps.get(6).step;
		SwingUtilities.invokeAndWait(() -> { positions.positionFields[1].setText("73"); for (int i = 6; i < 9; i++) w.nextButton.doClick(); });
		assertEquals(9, w.index);
		finish(w, run[0]);
		// layout.hdr did not exist before the run, so finishing the wizard is what wrote the
		// header definitions into it.
		assertTrue(Files.readString(layout.toPath()).contains("SourceX"));
		DataTable2 traces = AppContext.current().getDataSource().getTable();
		// 2000 is the value write put at byte 73, read through the positions entered on steps 4
		// and 6.
		assertEquals(2000, traces.getInt(1, traces.getColumnIndex("Y")));
		assertEquals(2000, traces.getInt(1, traces.getColumnIndex("")));
		float[] samples = new float[2];
		AppContext.current().items.get(1).value.read(samples);
		assertArrayEquals(new float[] { 6, 8 }, samples);
	}

	// a header file that fails to open leaves the one opened before, which the import then saves whole
	@Test
	@SuppressWarnings("unchecked")
	public void badHeaderFileKeepsTheOpenedOne() throws Exception
	{
		FileTypes good = new FileTypes();
		good.initDefaults();
		good.setPath(new File(dir, "good.hdr").getPath());
		good.commit();
		File bad = new File(dir, "bad.hdr");
		// Keeps the good file's first line and then adds a line that does not parse.
		Files.writeString(bad.toPath(), Files.readAllLines(new File(good.getPath()).toPath()).get(0) + "\nnot a definition\n");
		CompletableFuture<JFrame>[] run = new CompletableFuture[1];
		ImportWizardDialog w = start(ActionType.ImportSegy, run);
		SwingUtilities.invokeAndWait(() -> { for (int i = 0; i < 3; i++) w.nextButton.doClick(); });
		for (String path : new String[] { good.getPath(), bad.getPath() })
		{
			// The good file is opened first and the bad one second, each through a chooser on the
			// event thread.
			SwingUtilities.invokeLater(((FilePickerPanel) w.steps.get(3).step).openButton::doClick);
			choose(new File(path));
		}
		SwingUtilities.invokeAndWait(() -> { for (int i = 3; i < 9; i++) w.nextButton.doClick(); });
		finish(w, run[0]);
		// After the failed open, the import saved the earlier file with all of its definitions,
		// GroupY among them.
		assertTrue(Files.readString(new File(good.getPath()).toPath()).contains("GroupY"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void shortWizardLoadsTheHeaders() throws Exception
	{
		CompletableFuture<JFrame>[] run = new CompletableFuture[1];
		ImportWizardDialog w = start(ActionType.ImportSegyExp, run);
		SwingUtilities.invokeAndWait(() -> { for (int i = 0; i < 3; i++) w.nextButton.doClick(); });
		FileLoadPanel load = (FileLoadPanel) w.steps.get(3).step;
		SwingUtilities.invokeAndWait(() -> load.loadButton.doClick());
		// One row for each of the two traces in the setup file.
		assertEquals(2, load.firstSeries.getRowCount());
		assertEquals(java.awt.Color.blue, load.resultLabel.getForeground());
		// With SourceX moved to 238, the finish is refused and the wizard stays open; set back to
		// 72, where write puts the value, the finish goes through.
		load.context.settings.lookup("", "SourceX").recordNumber = 238;
		SwingUtilities.invokeAndWait(() -> w.finishButton.doClick());
		assertTrue(w.isShowing());
		load.context.settings.lookup("", "SourceX").recordNumber = 72;
		finish(w, run[0]);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void marine2D() throws Exception
	{
		CompletableFuture<JFrame>[] run = new CompletableFuture[1];
		ImportWizardDialog w = start(ActionType.ImportMarine2D, run);
		SwingUtilities.invokeAndWait(() -> { w.nextButton.doClick(); w.nextButton.doClick(); });
		finish(w, run[0]);
	}

	@Test
	public void oneSeiFile() throws Exception
	{
		CompletableFuture<JFrame> run = launch(ActionType.ImportSei2D);
		// This import opens a file chooser straight away, with no wizard before it.
		JFileChooser chooser = (JFileChooser) ((JDialog) Modal.await(JDialog.class)).getContentPane().getComponent(0);
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(new File(segy)); chooser.approveSelection(); });
		JFrame frame = run.get();
		assertNotNull(frame);
		SwingUtilities.invokeAndWait(frame::dispose);
	}
}
