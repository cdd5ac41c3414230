/*
 * Drives the statics wizard that runAnalysis opens, then checks the solver's settings and the
 * solution column written into the context's first table. runAnalysis runs on the event thread,
 * called from a pool thread, so the test thread can fill in the wizard. The context's two tables
 * are swapped for empty ones and put back at the end, so the tables that later tests see are
 * unchanged.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The four-step statics wizard of the project panel sets up the solver, which writes its solution column. */
public class StaticsWizardTest
{
    @Test
    public void wizardSolvesIntoColumn() throws Exception
    {
        AppContext context = AppContext.current();
        // These are kept so they can be restored once the test has finished.
        DataTable first = context.firstTable, second = context.secondTable;
        context.firstTable = new MemTable();
        context.secondTable = new MemTable();
        // The first table gets a single row for the solution column.
        context.firstTable.addRow();
        ProjectPanel panel = new ProjectPanel();
        panel.project = ColorFlag.create();
        panel.project.add(new Holding(LicenseType.Free, panel.project));
        CompletableFuture<Void> run = analyse(panel);
        WizardDialog wizard = (WizardDialog) Modal.await(WizardDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ((FirstStep) wizard.steps.get(0).step).inputField.setText("dz1");
            // Moves on once the name dz1 is entered.
            wizard.nextButton.doClick();
            ((SecondStep) wizard.steps.get(1).step).typeBox.setSelectedItem(LevelType.FixedDepth);
            wizard.nextButton.doClick();
            // Step 2 is left at its defaults.
            wizard.nextButton.doClick();
            ((FourthStep) wizard.steps.get(3).step).shiftBox.setSelectedItem(ShiftMode.ZeroMean);
            // Finishes after choosing a zero-mean shift on the last step.
            wizard.finishButton.doClick();
        });
        run.get();
        assertEquals(LevelType.FixedDepth, panel.solver.levelType);
        assertEquals(ShiftMode.ZeroMean, panel.solver.shiftMode);
        // The column is looked up under whatever name the solver holds, not under a fixed name.
        assertTrue(context.firstTable.hasColumn(panel.solver.sourceName));

        // another project opened, the next analysis solves that one
        ColorFlag other = ColorFlag.create();
        other.add(new Holding(LicenseType.Free, other));
        // setProject runs on the event thread, like the analysis itself.
        SwingUtilities.invokeAndWait(() -> panel.setProject(other));
        CompletableFuture<Void> again = analyse(panel);
        WizardDialog next = (WizardDialog) Modal.await(WizardDialog.class);
        SwingUtilities.invokeAndWait(() -> next.cancelButton.doClick());
        again.get();
        // Even though the wizard was cancelled, the solver has already taken up the newly set
        // project.
        assertSame(other, panel.solver.getProfile());
        context.firstTable = first;
        context.secondTable = second;
        // Closes the info dialogs the analyses left open, so they do not carry over into later
        // tests.
        SwingUtilities.invokeAndWait(() -> { for (java.awt.Window w : java.awt.Window.getWindows()) if (w instanceof InfoDialog) w.dispose(); });
    }

    // the compute button's analysis, its wizard left for the test to drive
    static CompletableFuture<Void> analyse(ProjectPanel panel)
    {
        return CompletableFuture.runAsync(() -> {
            // A checked exception from invokeAndWait is wrapped here, so the future fails and get
            // rethrows it in the test.
            try { SwingUtilities.invokeAndWait(() -> panel.runAnalysis()); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }
}
