/*
 * Stores string values in nested LinkedHashMaps, so sections and the keys inside each keep the
 * order in which they were first put. put creates a section when it is first needed and overwrites
 * a key that is put again. Key lists are returned as new lists, and copy rebuilds every entry
 * through put.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

// A sectioned (ini-like) template: each section (prefix) holds keyed (suffix) values.
public class FormatTemplate
{
    protected LinkedHashMap<String, LinkedHashMap<String, String>> sections = new LinkedHashMap<String, LinkedHashMap<String, String>>();

    public void put(String section, String key, String value)
    {
        sections.computeIfAbsent(section, k -> new LinkedHashMap<String, String>()).put(key, value);
    }

    public boolean contains(String section, String key)
    {
        return sections.containsKey(section) && sections.get(section).containsKey(key);
    }

    public int getInt(String section, String key)
    {
        // The section and key must exist; the value is trimmed, so " 42 " gives 42, and a
        // non-integer throws NumberFormatException.
        return Integer.parseInt(sections.get(section).get(key).trim());
    }

    public ArrayList<String> getPrefixes()
    {
        return new ArrayList<String>(sections.keySet());
    }

    public ArrayList<String> getSuffixes(String prefix)
    {
        // An unknown prefix gives an empty list, not null.
        return sections.containsKey(prefix) ? new ArrayList<String>(sections.get(prefix).keySet()) : new ArrayList<String>();
    }

    public boolean sameAs(FormatTemplate other)
    {
        // Map equality compares entries without regard to their order, so the same content put in
        // a different order still matches.
        return sections.equals(other.sections);
    }

    public FormatTemplate copy()
    {
        FormatTemplate t = new FormatTemplate();
        sections.forEach((s, keys) -> keys.forEach((k, v) -> t.put(s, k, v)));
        return t;
    }
}
