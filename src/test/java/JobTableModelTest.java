/*
 * Runs a job in worker mode through FileStore's command line and watches it through JobTableModel.
 * The first run has no config file and queues nothing. Once a config file with n = 12 exists, a
 * second run queues a task whose Detail processor copies n into the job's detail. The model
 * reports the finished state and can delete the job.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class JobTableModelTest
{
    public static class Detail implements Processor
    {
        @Override
        public void process(ConfigNode config, DataFile job)
        {
            // Copies the config's "n" value, or "" when it is absent, into the job's detail.
            job.detail = config.getString("n", "");
        }
    }

    @Test
    public void workerModeRunsAJobTheTableWatchesAndDeletes() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Application.getInstance().prepare();
        FileStore fs = FileStore.getInstance();
        String name = fs.createUniqueName();
        DataFile job = new DataFile();
        job.name = "sum";
        // The job file is written at the binary path derived from a fresh unique name; the worker
        // arguments below refer to that name.
        job.write(fs.uniqueNameToBinaryFilePath(name));
        // the worker-mode argument keys as FileStore holds them (NameCodec gives its text as given)
        String[] args = { "bl^rm", Detail.class.getName(), "^rv", name };
        assertTrue(fs.hasRequiredArgs(args));

        fs.runCommand(args);
        // Without a config file, the first run leaves the task queue empty.
        assertEquals(0, ((DefaultTaskQueue) fs.getQueue()).tasks.size());

        Files.writeString(new java.io.File(fs.uniqueNameToConfigFilePath(name)).toPath(),
                "<c><value key=\"n\">12</value></c>");
        JobTableModel model = new JobTableModel();
        assertEquals(1, model.getRowCount());
        // Before any run, the job's status column reads Waiting.
        assertEquals("Waiting", model.getValueAt(0, 1));
        java.util.concurrent.CountDownLatch watched = new java.util.concurrent.CountDownLatch(1);
        // Any change to the table counts the latch down, so the await below confirms that the
        // model noticed the finished job.
        model.addTableModelListener(e -> watched.countDown());
        fs.runCommand(args);
        ((DefaultTaskQueue) fs.getQueue()).tasks.get(0).join();
        assertTrue(watched.await(5, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals("FinishedSuccess", model.getValueAt(0, 1));
        assertEquals("sum", model.getValueAt(0, 0));
        assertEquals("12", fs.get(name).getDetail());

        model.deleteJobs(new int[] { 0 });
        // Deleting row 0 removes the job from the model.
        assertEquals(0, model.getRowCount());
    }
}
