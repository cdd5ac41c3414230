import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.swing.JTextField;

// The key/value settings the processing nodes keep, with named sub-nodes. Their keys are hidden (all ""), so each
// class (a nested one: its host) keeps its own, each kind of value (text, flag, number, list) apart.
public class Prefs2
{
    /**
     * A single static tree for the whole program.
     */
    protected static ConfigNode root = new ConfigNode();
    /**
     * Lists live only in this map, keyed by their node, not as values in the tree.
     */
    protected static HashMap<ConfigNode, ArrayList<String>> lists = new HashMap<ConfigNode, ArrayList<String>>();

    // the settings of the class that calls
    protected static ConfigNode scope()
    {
        // Goes to the first caller frame outside Prefs2. getNestHost makes nested classes share
        // their host's settings, and getDeclaringClass needs RETAIN_CLASS_REFERENCE.
        return root.getNode(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(s -> s.map(f -> f.getDeclaringClass().getNestHost()).filter(c -> c != Prefs2.class).findFirst()).get().getName());
    }

    public static ConfigNode getNode(String name) { return scope().getNode(name); }

    /**
     * Looks at text, flag and number only, so a key kept only as a list reads as absent.
     */
    public static boolean contains(String key) { ConfigNode s = scope(); return Stream.of("text", "flag", "number").anyMatch(k -> s.getNode(k).getString(key, null) != null); }
    public static boolean containsKey(String key) { return contains(key); }

    // as with java.util.prefs, a value that does not read as the type asked for gives the default
    public static String getString(String key, String def) { return scope().getNode("text").getString(key, def); }
    public static boolean getBoolean(String key, boolean def) { return scope().getNode("flag").getBoolean(key, def); }
    /**
     * A missing key reads as "", which fails to parse and gives def; "abc" gives def too.
     */
    public static double getDouble(String key, double def) { try { return Double.parseDouble(scope().getNode("number").getString(key, "")); } catch (Exception e) { return def; } }
    public static int getInt(String key, int def) { try { return Integer.parseInt(scope().getNode("number").getString(key, "")); } catch (Exception e) { return def; } }
    public static boolean get(String key, boolean def) { return getBoolean(key, def); }
    public static double get(String key, double def) { return getDouble(key, def); }
    public static int get(String key, int def) { return getInt(key, def); }

    /**
     * String values go to text and Boolean to flag; anything else goes to number. So a "5" put as
     * a String is not seen by getInt.
     */
    public static void put(String key, Object value) { scope().getNode(value instanceof String ? "text" : value instanceof Boolean ? "flag" : "number").put(key, value); }
    public static void putString(String key, String value) { put(key, value); }
    public static void putBoolean(String key, boolean value) { put(key, value); }
    public static void putDouble(String key, double value) { put(key, value); }
    public static void putInt(String key, int value) { put(key, value); }
    public static void set(String key, Object value) { put(key, value); }

    // the kept list itself: what a caller adds to it is kept
    public static ArrayList<String> getList(String key) { return lists.computeIfAbsent(scope().getNode("list").getNode(key), n -> new ArrayList<String>()); }

    /**
     * The caller's list instance itself becomes the kept one.
     */
    public static void putList(String key, ArrayList<String> list) { lists.put(scope().getNode("list").getNode(key), list); }

    // shows the kept value (or def) in the field
    public static void bindField(JTextField field, String key, double def) { field.setText(Double.toString(getDouble(key, def))); }
}
