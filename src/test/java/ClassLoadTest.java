/*
 * Scans the two listed source folders relative to the working directory, treats each file name
 * without .java as a class name, and skips names with no compiled class under target/classes. Each
 * remaining class is loaded and initialised. Any Throwable is recorded with the class name, so the
 * assertion on an empty list reports every failure at once.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Every first-commit class in the build loads: its static string table decodes without throwing. */
public class ClassLoadTest
{
    @Test
    public void everyFirstCommitClassLoads()
    {
        List<String> failed = new ArrayList<String>();
        int loaded = 0;
        for (String part : new String[] { "001_part", "002_part" })
        {
            for (File f : new File(part + "/src/main/java").listFiles())
            {
                String name = f.getName().replace(".java", "");
                if (!new File("target/classes/" + name + ".class").exists())
                    continue;
                try
                {
                    Class.forName(name, true, getClass().getClassLoader());
                    loaded++;
                }
                catch (Throwable t)
                {
                    failed.add(name + ": " + t);
                }
            }
        }
        assertEquals(new ArrayList<String>(), failed);
        System.out.println("first-commit classes loaded: " + loaded);
    }
}
