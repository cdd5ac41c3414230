/*
 * Checks when the trace table loader refuses and what it writes when it runs. It refuses while no
 * inbox name is set, and again while the project folder still holds a file. Otherwise it reads the
 * inbox CSV rows and writes their values as doubles in row order to the table file.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class TraceTableLoaderTest
{
    @Test
    public void importsTheInboxIntoTheTraceTableFile() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Application.getInstance().prepare();
        AppContext app = AppContext.getInstance();
        app.setName("p");
        // No inbox name is set at this point, so matches reports false.
        assertFalse(new TraceTableLoader().matches(new ProgressMonitor()));

        // the hidden names make the inbox "<project folder>inbox.csv" and the table file the project folder's path
        Application.getInstance().getSettings().setProperty(".", "inbox.csv");
        String folder = FileUtil.combine(app.getDataDirectory(), "");
        Files.writeString(new File(folder + "inbox.csv").toPath(), "line_i,shot_i\n3,4\n5,6\n");
        new File(folder).mkdirs();
        // The leftover file keep is enough to make the loader refuse. Deleting it below is the
        // only change before the call that succeeds.
        new File(folder, "keep").createNewFile();
        TraceTableLoader loader = new TraceTableLoader();
        assertFalse(loader.matches(new ProgressMonitor()));

        new File(folder, "keep").delete();
        assertTrue(new TraceTableLoader().matches(new ProgressMonitor()));
        try (DataInputStream in = new DataInputStream(new FileInputStream(folder)))
        {
            // The rows 3,4 and 5,6 come out as the four doubles 3, 4, 5 and 6, read across each
            // row and then down; the header row contributes no values.
            for (double v : new double[] { 3, 4, 5, 6 })
                assertEquals(v, in.readDouble());
            // Nothing follows the four values, so the file holds exactly the data rows.
            assertEquals(0, in.available());
        }
    }
}
