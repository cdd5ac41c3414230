// Names of the project's horizon grids: primary and secondary layers, as set in the settings.
public class LayerNames
{
    public static String primary(int i)
    {
        // The key is "primary" followed by the index, e.g. "primary2" for i = 2.
        return ConfigReader.getValue("layers", "primary" + i);
    }

    public static String secondary(int i)
    {
        return ConfigReader.getValue("layers", "secondary" + i);
    }
}
