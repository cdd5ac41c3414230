/*
 * Writes a five-dimensional JavaSeis dataset (a property file plus a .trc file of big-endian
 * floats), loads it into the viewer widget, and checks the axis, grid, trace and volume tables. A
 * final load of the trace file on its own path leaves the grid table without a row model.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class JavaSeisViewerWidgetTest
{
    /**
     * Unwraps the DataTable behind a JTable, so it only works for tables whose model is a
     * RowTableModel.
     */
    static DataTable table(javax.swing.JTable t) { return ((RowTableModel) t.getModel()).model; }

    // a 5-D dataset of 4 samples x 3 traces x 2 frames x 2 volumes x 2 hypercubes, sample = 1000h+100v+10f+t
    @Test
    public void inspectsDataset() throws Exception
    {
        File dir = Files.createTempDirectory("js").toFile();
        String path = new File(dir, "cube.js").getPath();
        int[] len = { 4, 3, 2, 2, 2 };
        try (FileWriter w = new FileWriter(path))
        {
            w.write("dims=5\nbyteOrder=BIG_ENDIAN\ndataType=CUSTOM\ntraceFormat=FLOAT\nproperties=1\n");
            w.write("property0.label=SOURCE\nproperty0.description=source number\nproperty0.format=INTEGER\nproperty0.offset=8\n");
            for (int i = 0; i < 5; i++)
                w.write("axis" + i + ".label=A" + i + "\naxis" + i + ".length=" + len[i] + "\naxis" + i + ".logicalOrigin=" + (i + 1) + "\naxis" + i + ".physicalDelta=2.5\n");
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path + ".trc")))
        {
            // The loop nests hypercube, volume, frame, trace and sample, with samples varying
            // fastest. Each value ignores s, so all four samples of a trace are equal; trace 2 of
            // frame 1 in volume 1 of hypercube 0 holds 112.
            for (int h = 0; h < 2; h++) for (int v = 0; v < 2; v++) for (int f = 0; f < 2; f++)
                for (int t = 0; t < 3; t++) for (int s = 0; s < 4; s++)
                    out.writeFloat(1000 * h + 100 * v + 10 * f + t);
        }
        JavaSeisViewerWidget w = new JavaSeisViewerWidget();
        w.fileSelector.setPath(path);
        w.onValueChanged(w.fileSelector, path);

        DataTable axes = table(w.axisTable);
        assertEquals(6, axes.getColumnCount());
        // The axis table cells are checked against the values written: label A3, a length of 2,
        // the last axis's origin 5, and the delta 2.5.
        assertEquals("A3", w.axisTable.getModel().getValueAt(1, 4));
        assertEquals("2", axes.getText(3, 3));
        assertEquals("5", axes.getText(5, 5));
        assertEquals("2.5", axes.getText(6, 1));
        assertEquals(2, w.hypercubeCombo.getItemCount());
        // There are 2 hypercubes x 2 volumes x 2 frames = 8 grid rows.
        assertEquals(8, table(w.gridTable).getRowCount());
        assertEquals(1, table(w.traceTable).getRowCount());

        DataTable slice = table(w.volumeTable);
        // The shown slice is 3 traces by 4 samples.
        assertEquals(3, slice.getColumnCount());
        assertEquals(4, slice.getRowCount());
        // This cell holds 2, the value of trace 2 in the first frame, volume and hypercube.
        assertEquals(2, slice.getDouble(3, 2), 1e-6);

        w.fileSelector.setPath(path + ".trc");
        w.onValueChanged(w.fileSelector, null);
        // Loading the trace file itself as the dataset does not produce a row-model grid table.
        assertFalse(w.gridTable.getModel() instanceof RowTableModel);
        new File(path + ".trc").delete();
        new File(path).delete();
        dir.delete();
    }
}
