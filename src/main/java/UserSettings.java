/*
 * Typed reads with defaults and a boolean write over Properties. getBoolean gives false for any
 * stored text but true (in any case), and getInt returns the default when the key is missing or
 * not an integer.
 */
import java.util.Properties;

// The user's settings, kept by Application in its data folder.
public class UserSettings extends Properties
{
    public String get(String key, String value)
    {
        return getProperty(key, value);
    }

    public boolean getBoolean(String key, boolean value)
    {
        return Boolean.parseBoolean(getProperty(key, String.valueOf(value)));
    }

    public int getInt(String key, int value)
    {
        try
        {
            return Integer.parseInt(getProperty(key));
        }
        catch (Exception e)
        {
            return value;
        }
    }

    public void setFlag(String key, boolean value)
    {
        setProperty(key, String.valueOf(value));
    }
}
