import java.io.File;

// Makes a name no file in a folder starts with yet.
public class NameGenerator
{
    public static String generate(String dir, String base)
    {
        String name = base;
        // Tries base, then base_1, base_2 and so on; any file starting with the name counts, so
        // "a" is taken by "abc".
        for (int n = 1; taken(dir, name); n++)
            name = base + "_" + n;
        return name;
    }

    static boolean taken(String dir, String name)
    {
        // A missing or unreadable folder lists null, so every name counts as free.
        String[] files = new File(dir).list();
        if (files != null)
            for (String f : files)
                if (f.startsWith(name))
                    return true;
        return false;
    }
}
