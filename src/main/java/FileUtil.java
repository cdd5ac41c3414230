/*
 * Small static helpers that wrap java.io.File and java.nio.file.Files for file existence, copying,
 * deletion, listing and path building. Float arrays are stored in a RandomAccessFile as a 4-byte
 * count followed by 4-byte big-endian floats, starting at the current file pointer. readFloatArray
 * reads exactly the layout writeFloatArray writes, so a file written by one can be read back by
 * the other at the same position.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** File helpers: existence, copy, delete, listing, paths, float arrays in random access files. */
public class FileUtil
{
    public static boolean exists(String path) { return new File(path).exists(); }
    public static boolean isFile(String path) { return new File(path).isFile(); }
    public static boolean fileExists(String path) { return isFile(path); }
    public static boolean folderExists(String path) { return new File(path).isDirectory(); }
    public static boolean delete(String path) { return new File(path).delete(); }
    public static String combine(String folder, String name) { return new File(folder, name).getPath(); }
    public static String toDisplayPath(String path) { return new File(path).getAbsolutePath(); }

    public static void copy(String from, String to) throws Exception
    {
        // REPLACE_EXISTING lets the copy overwrite a file already at the target path instead of
        // failing.
        Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** True when the path names a file in an existing folder. */
    public static boolean isValid(String path)
    {
        // Taking the absolute file first lets a bare name such as "out.dat" resolve its parent
        // against the working directory instead of returning null.
        File parent = new File(path).getAbsoluteFile().getParentFile();
        // An empty path is false, as is one whose folder does not exist, e.g. "/nope/x.dat" when
        // "/nope" is missing.
        return !path.isEmpty() && parent != null && parent.isDirectory();
    }

    public static boolean isValidName(String name)
    {
        // Null or empty names are rejected, as are any that CsvParser flags as holding forbidden
        // characters.
        return name != null && !name.isEmpty() && !CsvParser.hasForbiddenChars(name);
    }

    /** The names (or full paths) of the entries of a folder. */
    public static ArrayList<String> list(String folder, boolean fullPaths)
    {
        ArrayList<String> names = new ArrayList<String>();
        // listFiles returns null for a missing folder or a plain file, which here gives an empty
        // list; the order of entries is not specified.
        File[] files = new File(folder).listFiles();
        if (files != null)
            for (File f : files)
                names.add(fullPaths ? f.getPath() : f.getName());
        return names;
    }

    /** Writes the count, then the first n values. */
    public static void writeFloatArray(RandomAccessFile f, float[] values, int n) throws Exception
    {
        // n must lie between 0 and values.length; e.g. n = 3 writes a 4-byte count plus 12 bytes,
        // 16 in all.
        ByteBuffer b = ByteBuffer.allocate(4 * n);
        b.asFloatBuffer().put(values, 0, n);
        f.writeInt(n);
        f.write(b.array());
    }

    public static float[] readFloatArray(RandomAccessFile f) throws Exception
    {
        // The stored count sizes the array; readFully throws if the file ends before that many
        // floats.
        float[] values = new float[f.readInt()];
        byte[] bytes = new byte[4 * values.length];
        f.readFully(bytes);
        ByteBuffer.wrap(bytes).asFloatBuffer().get(values);
        return values;
    }
}
