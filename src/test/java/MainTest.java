import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Main started with a job's arguments, as the worker process, runs the job it finds in the user's data folder. */
public class MainTest
{
    @Test
    public void workerModeRunsTheJobInTheUsersDataFolder(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.getInstance().prepare();
        FileStore fs = FileStore.getInstance();
        // An empty job file and a config with n = 12, placed under the same user.home the worker
        // will use.
        new DataFile().write(fs.uniqueNameToBinaryFilePath("job1"));
        Files.writeString(Path.of(fs.uniqueNameToConfigFilePath("job1")), "<c><value key=\"n\">12</value></c>");
        // the worker-mode argument keys as FileStore holds them
        Process worker = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
                "Main", "bl^rm", JobTableModelTest.Detail.class.getName(), "^rv", "job1").directory(home.toFile()).inheritIO().start();
        // The worker is a separate JVM with the test's class path and user.home. It has 60 seconds
        // to exit.
        assertTrue(worker.waitFor(60, TimeUnit.SECONDS));
        // A detail of "12" in the saved job file shows the worker read the config and ran Detail.
        assertEquals("12", DataFile.read(fs.uniqueNameToBinaryFilePath("job1")).getDetail());
    }
}
