/*
 * Runs the contour task on a project whose output folder holds one xyz file of three points, then
 * checks the gridded values, the level count and the hidden flag after matches returns false.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

public class ContourTaskTest
{
    @Test
    public void gridsTheHorizonsThenStopsAtTheHiddenOutputName() throws Exception
    {
        // A fresh temporary home keeps the folders that prepare creates out of the real user
        // directory.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Application.getInstance().prepare();
        AppContext app = AppContext.getInstance();
        app.setName("p");
        Files.createDirectories(Path.of(app.getOutputDirectory()));
        // the hidden grid names are all "", so every grid is the horizon file ".xyz"
        Files.writeString(Path.of(app.getOutputDirectory(), ".xyz"), "0 0 100\n1 1 100\n2 2 900\n");

        ContourTask task = new ContourTask();
        assertFalse(task.matches(new ProgressMonitor()));
        // The grid cell at [1][1] takes the height of the point (1, 1, 100).
        assertEquals(100f, task.lowerValues[1][1]);
        assertEquals(0f, task.lowerValues[2][2]);
        assertEquals(15, task.levelCount);
        assertTrue(task.hidden);
    }
}
