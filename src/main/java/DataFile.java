/*
 * Writes a job's fields to a binary file through DataOutputStream and reads them back. read must
 * consume the fields in the exact order write produces them: name, status, detail, error message,
 * progress, then the created, started and finished times in milliseconds.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

// A Job as stored in its binary file in the FileStore.
public class DataFile extends Job
{
    public static DataFile read(String path) throws Exception
    {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path)))
        {
            DataFile f = new DataFile();
            f.name = in.readUTF();
            f.status = JobStatus.valueOf(in.readUTF());
            f.detail = in.readUTF();
            String error = in.readUTF();
            // Only the error's message is stored, and an empty string stands for no error, so an
            // error with an empty message reads back as null.
            f.error = error.isEmpty() ? null : new Exception(error);
            f.progress = in.readDouble();
            f.created = new Date(in.readLong());
            f.started = new Date(in.readLong());
            f.finished = new Date(in.readLong());
            return f;
        }
    }

    public void write(String path) throws Exception
    {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path)))
        {
            out.writeUTF(name);
            out.writeUTF(status.name());
            out.writeUTF(detail);
            out.writeUTF(error == null ? "" : String.valueOf(error.getMessage()));
            out.writeDouble(progress);
            // All three dates must be set, because getTime on a null date throws and leaves a
            // partly written file.
            out.writeLong(created.getTime());
            out.writeLong(started.getTime());
            out.writeLong(finished.getTime());
        }
    }
}
