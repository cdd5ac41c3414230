/*
 * Menu item carrying a key and a value string, both supplied at construction.
 */
import javax.swing.JMenuItem;

public class MenuEntry extends JMenuItem
{
    public MenuEntry(String _key, String _value)
    {
        key = _key;
        value = _value;
    }

    public String key = "";
    public String value = "";
}
