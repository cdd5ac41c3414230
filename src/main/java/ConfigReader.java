// Reads the program's settings by section and key.
public class ConfigReader
{
    public static String getValue(String section, String key)
    {
        // Keys are joined as section.key, with the empty string passed as the default.
        return Application.getInstance().getSettings().get(section + "." + key, "");
    }

    public static String load(String section, String key)
    {
        return getValue(section, key);
    }
}
