/*
 * Puts two stations in the shared context's first table, fills and submits the model dialog for a
 * linear FWI model, and checks the grid size and top velocity of the model that becomes active.
 * The table and the model list are put back at the end.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A new FWI model made in the model dialog covers the stations and becomes the model the map window shows. */
public class ModelDialogTest
{
    @Test
    public void newFwiModel(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        AppContext context = AppContext.current();
        context.setName("survey");
        // AppContext is shared by every test, so the current table is kept and restored once the
        // test is done.
        DataTable saved = context.firstTable;
        context.firstTable = new MemTable();
        for (double x : new double[] { 0, 1000 })
        {
            // Stations sit at x 0 and 1000, both at y 0; addColumn runs again for each row and is
            // used only for the column index it returns.
            int r = context.firstTable.addRow();
            context.firstTable.setDouble(r, context.firstTable.addColumn("x", ColumnType.Double), x);
            context.firstTable.setDouble(r, context.firstTable.addColumn("y", ColumnType.Double), 0);
        }
        ModelDialog dialog = new ModelDialog(ProblemType.FWI3D, AcquisitionMode.Linear);
        dialog.nameField.setText("fwi1");
        dialog.angleField.setText("0");
        dialog.sampleField.setText("100");
        dialog.sizeField.setText("50");
        dialog.ratioField.setText("200");
        dialog.velocityField.setText("2000");
        dialog.maxVelocityField.setText("5000");
        // submit does the dialog's OK work without showing the dialog.
        dialog.submit();
        DataSeries2 model = context.getActiveSeries();
        assertTrue(dialog.accepted);
        assertEquals(12, model.getNx());
        assertEquals(6, model.getNy());
        // The last slice must hold the maximum velocity typed into the dialog.
        assertEquals(5000, model.getSliceFeature(model.getCount() - 1).getValues()[0][0], 1e-3);
        // Removing the model and restoring the table keeps this test's data out of later tests
        // that use the same context.
        context.models.remove(model);
        context.firstTable = saved;
    }
}
