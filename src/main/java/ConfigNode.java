/*
 * An in-memory tree of string settings: named values and named child nodes, both kept in insertion
 * order. Typed getters parse the stored string on every read and fall back to the default only
 * when the key is absent, so a present but malformed number throws NumberFormatException. load
 * clears the node and then refills it from an XML file. writeTo and readFrom map values to "value"
 * elements and children to "node" elements, each with a key attribute, recursing into children.
 */
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

// A settings node backed by XML: named values and named child nodes.
public class ConfigNode
{
    protected LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
    protected LinkedHashMap<String, ConfigNode> children = new LinkedHashMap<String, ConfigNode>();

    public void clear()
    {
        values.clear();
        children.clear();
    }

    public String getString(String key, String defaultValue)
    {
        return values.getOrDefault(key, defaultValue);
    }

    public String readString(String key, String defaultValue)
    {
        return getString(key, defaultValue);
    }

    public void setString(String key, String value)
    {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        // parseBoolean yields true only for "true" in any case, so a stored "yes" reads as false,
        // not as the default.
        return values.containsKey(key) ? Boolean.parseBoolean(values.get(key)) : defaultValue;
    }

    public boolean readBoolean(String key, boolean defaultValue)
    {
        return getBoolean(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue)
    {
        return values.containsKey(key) ? Double.parseDouble(values.get(key)) : defaultValue;
    }

    public int getInt(String key, int defaultValue)
    {
        return values.containsKey(key) ? Integer.parseInt(values.get(key)) : defaultValue;
    }

    public void setInt(String key, int value)
    {
        values.put(key, Integer.toString(value));
    }

    // typed reads and writes the settings forms and plug-in nodes use
    public boolean get(String key, boolean def) { return getBoolean(key, def); }
    public int get(String key, int def) { return getInt(key, def); }
    public double get(String key, double def) { return getDouble(key, def); }
    public String get(String key, String def) { return getString(key, def); }
    /**
     * Stores String.valueOf, so put("n", 3.5) keeps "3.5", which getDouble later parses back.
     */
    public void put(String key, Object value) { setString(key, String.valueOf(value)); }
    public void setDouble(String key, double value) { put(key, value); }
    /**
     * Colors are kept as the signed ARGB int from getRGB, and the true flag keeps alpha; for
     * example, 0x80FF0000 is stored as "-2130771968" and comes back with alpha 128.
     */
    public java.awt.Color getColor(String key, java.awt.Color def) { return values.containsKey(key) ? new java.awt.Color(getInt(key, 0), true) : def; }
    public void putColor(String key, java.awt.Color c) { setInt(key, c.getRGB()); }

    public ConfigNode getChild(String name)
    {
        // Reading a missing child creates and keeps an empty one, so a lookup alone adds a node
        // that writeTo will later emit.
        return children.computeIfAbsent(name, k -> new ConfigNode());
    }

    public ConfigNode getNode(String name)
    {
        return getChild(name);
    }

    public void load(String path) throws Exception
    {
        // Clearing first stops stale keys from surviving, because readFrom on its own merges into
        // what is already there.
        clear();
        readFrom(XmlIO.load(path).getDocumentElement());
    }

    // Writes the values and child nodes as elements of parent (the callers' two flags change nothing here).
    public void writeTo(Element parent, boolean flag1, boolean flag2)
    {
        for (Map.Entry<String, String> v : values.entrySet())
        {
            Element e = parent.getOwnerDocument().createElement("value");
            e.setAttribute("key", v.getKey());
            e.setTextContent(v.getValue());
            parent.appendChild(e);
        }
        for (Map.Entry<String, ConfigNode> c : children.entrySet())
        {
            Element e = parent.getOwnerDocument().createElement("node");
            e.setAttribute("key", c.getKey());
            c.getValue().writeTo(e, flag1, flag2);
            parent.appendChild(e);
        }
    }

    public void readFrom(Element parent)
    {
        // Existing keys are overwritten and child nodes are merged through getChild rather than
        // replaced.
        for (Element e : XmlIO.getChildren(parent, "value"))
            values.put(e.getAttribute("key"), e.getTextContent());
        for (Element e : XmlIO.getChildren(parent, "node"))
            getChild(e.getAttribute("key")).readFrom(e);
    }
}
