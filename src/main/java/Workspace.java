/*
 * Loads every file ending in .xyz from the application's output directory into an ordered map of
 * (x, y, value) triples, keyed by file name without its extension. refresh must run before get or
 * getContents see any data, and each refresh drops what was loaded before. getContents joins all
 * lists in the order the files were listed.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;

// The project's horizons: named point sets (x, y, value), read from the "name.xyz" text files of the project folder.
public class Workspace
{
    protected LinkedHashMap<String, ArrayList<double[]>> layers = new LinkedHashMap<String, ArrayList<double[]>>();

    public Workspace getLayers()
    {
        return this;
    }

    public void refresh() throws Exception
    {
        layers.clear();
        // listFiles returns null when the directory is missing or unreadable, which leaves the map
        // empty.
        File[] files = new File(AppContext.getInstance().getOutputDirectory()).listFiles((d, n) -> n.endsWith(".xyz"));
        if (files == null)
            return;
        for (File f : files)
        {
            ArrayList<double[]> points = new ArrayList<double[]>();
            for (String line : Files.readAllLines(f.toPath()))
            {
                // Fields are split on runs of whitespace. Lines with fewer than three fields are
                // skipped and extra fields are ignored, but a non-numeric field throws out of
                // refresh with the map partly filled.
                String[] p = line.trim().split("\\s+");
                if (p.length >= 3)
                    points.add(new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]) });
            }
            layers.put(f.getName().substring(0, f.getName().length() - 4), points);
        }
    }

    public ArrayList<double[]> get(String name)
    {
        return layers.getOrDefault(name, new ArrayList<double[]>());
    }

    public ArrayList<double[]> getContents()
    {
        ArrayList<double[]> all = new ArrayList<double[]>();
        for (ArrayList<double[]> points : layers.values())
            all.addAll(points);
        return all;
    }
}
