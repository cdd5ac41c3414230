import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTextField;

// The key/value settings the processing nodes keep, with named sub-nodes.
public class Prefs2
{
    protected static ConfigNode root = new ConfigNode();

    public static ConfigNode getNode(String name) { return root.getNode(name); }

    public static boolean contains(String key) { return root.getString(key, null) != null; }
    public static boolean containsKey(String key) { return contains(key); }

    // as with java.util.prefs, a value that does not read as the type asked for gives the default
    public static String getString(String key, String def) { return root.getString(key, def); }
    public static boolean getBoolean(String key, boolean def) { String s = getString(key, ""); return s.equals("true") || !s.equals("false") && def; }
    public static double getDouble(String key, double def) { try { return Double.parseDouble(getString(key, "")); } catch (Exception e) { return def; } }
    public static int getInt(String key, int def) { try { return Integer.parseInt(getString(key, "")); } catch (Exception e) { return def; } }
    public static boolean get(String key, boolean def) { return getBoolean(key, def); }
    public static double get(String key, double def) { return getDouble(key, def); }
    public static int get(String key, int def) { return getInt(key, def); }

    public static void put(String key, Object value) { root.put(key, value); }
    public static void putString(String key, String value) { put(key, value); }
    public static void putBoolean(String key, boolean value) { put(key, value); }
    public static void putDouble(String key, double value) { put(key, value); }
    public static void putInt(String key, int value) { put(key, value); }
    public static void set(String key, Object value) { put(key, value); }

    // a list is kept as lines; callers get a copy and save it back with putList
    public static ArrayList<String> getList(String key)
    {
        String s = getString(key, "");
        return s.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split("\n")));
    }

    public static void putList(String key, ArrayList<String> list) { putString(key, String.join("\n", list)); }

    // shows the kept value (or def) in the field
    public static void bindField(JTextField field, String key, double def) { field.setText(Double.toString(getDouble(key, def))); }
}
