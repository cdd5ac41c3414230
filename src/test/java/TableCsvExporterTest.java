/*
 * Checks that the CSV export job fails while no output name is set, and that once one is set it
 * runs on its own worker thread and writes the active table. The table is given an int column and
 * a text column and one row, and the test then compares the written file's lines.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class TableCsvExporterTest
{
    @Test
    public void exportsTheActiveTableOnAWorker() throws Exception
    {
        // A temporary user.home keeps the settings and project folders that prepare and setName
        // create out of the real home directory.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Application.getInstance().prepare();
        AppContext.getInstance().setName("p");
        new java.io.File(AppContext.getInstance().getOutputDirectory()).mkdirs();
        AppContext app = AppContext.getInstance();
        app.source.table = new MemTable();
        DataTable2 table = app.getTableManager().getActive();
        table.addColumn("a", ColumnType.Int);
        table.addColumn("b", ColumnType.Text);
        table.setInt(table.addRow(), 0, 7);
        table.setText(0, 1, "x");

        TableCsvExporter unnamed = new TableCsvExporter();
        // No output name has been set yet, so this first job is expected to end as Failed rather
        // than write a file.
        app.submit(unnamed).join();
        assertEquals(ItemStatus.Failed, unnamed.status);

        // the hidden setting keys are "", so the output name is stored under "."
        Application.getInstance().getSettings().setProperty(".", "out.txt");
        TableCsvExporter job = new TableCsvExporter();
        Thread worker = app.submit(job);
        // submit hands back the thread that runs the job, so this checks that the work is not done
        // on the calling thread.
        assertNotSame(Thread.currentThread(), worker);
        worker.join();
        assertEquals(ItemStatus.Finished, job.status);
        String path = FileUtil.combine(app.getOutputFolder(), "") + "out.txt";
        // The header names "a" and "b" and the row values 7 and "x" are each written with nothing
        // between them, giving "ab" then "7x". Carriage returns are removed so the check holds
        // whatever line ending the exporter writes.
        assertEquals("ab\n7x\n", Files.readString(new File(path).toPath()).replace("\r", ""));
    }
}
