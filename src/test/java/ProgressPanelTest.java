/*
 * Sets up a project whose output directory holds a three-point xyz file, then runs the progress
 * panel with a typed value range and checks which grid cells keep their values.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

public class ProgressPanelTest
{
    @Test
    public void gridsTheWorkspacePointsInTheRange() throws Exception
    {
        // The property is set before prepare() so the application is prepared against a fresh
        // temporary home directory.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Application.getInstance().prepare();
        AppContext.getInstance().setName("p");
        new java.io.File(AppContext.getInstance().getOutputDirectory()).mkdirs();
        Files.writeString(Path.of(AppContext.getInstance().getOutputDirectory(), "top.xyz"), "0 0 5\n1 0 15\n2 0 50000\n");
        AppContext.getInstance().getWorkspace().refresh();

        ProgressPanel panel = new ProgressPanel();
        panel.minField.setText("10");
        panel.maxField.setText("30000");
        panel.runButton.doClick();

        float[][] values = panel.getResult().getValues();
        // Only the point at x 1 with value 15 lies in 10..30000; 5 is below and 50000 above, so
        // their cells read 0.
        assertEquals(15f, values[1][0]);
        assertEquals(0f, values[0][0]);
        assertEquals(0f, values[2][0]);
    }
}
