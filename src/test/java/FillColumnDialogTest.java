import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Fills a column of the active table with a constant; an empty (protected) column name is refused. */
public class FillColumnDialogTest
{
    @Test
    public void fillsAColumnAndRefusesAnEmptyName() throws Exception
    {
        MemTable t = new MemTable();
        t.addColumn("count", ColumnType.Int);
        t.addColumn("", ColumnType.Float);
        for (int i = 0; i < 3; i++) t.addRow();
        AppContext.getInstance().source.table = t;

        FillColumnDialog d = new FillColumnDialog();
        d.loadValues();
        // The empty name refers to the protected Float column: validation fails and the apply
        // button is disabled.
        d.valueInput.setValue("");
        assertFalse(d.validateInput());
        assertFalse(d.applyButton.isEnabled());

        d.valueInput.setValue("count");
        d.valueField.setText("7");
        // applyToColumn shows a modal confirm, so it runs on its own thread while the test answers
        // it.
        Thread run = new Thread(d::applyToColumn);
        run.start();
        JDialog ask = (JDialog) Modal.await(JDialog.class);
        Thread.sleep(300); // the option pane clears its value when it has shown
        SwingUtilities.invokeAndWait(() -> ((JOptionPane) ask.getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION));
        // The 10 s bound keeps a dialog left open from hanging the test; applied then stays false
        // and the assertion fails.
        run.join(10000);
        assertTrue(d.applied);
        for (int i = 0; i < 3; i++) assertEquals(7, t.getInt(i, 0));
        d.dispose();
    }
}
