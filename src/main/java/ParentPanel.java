import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// Binds check boxes, text fields and radio groups of a panel to keys of a ConfigNode: load shows the stored values, save stores the shown ones.
public class ParentPanel
{
    protected ConfigNode config;
    protected LinkedHashMap<String, JCheckBox> checkBoxes = new LinkedHashMap<String, JCheckBox>();
    protected ArrayList<NamedField> fields = new ArrayList<NamedField>();
    protected ArrayList<RadioGroup> groups = new ArrayList<RadioGroup>();
    protected LinkedHashMap<CaptionEditor, String> captions = new LinkedHashMap<CaptionEditor, String>();

    public ConfigNode getConfig()
    {
        return config;
    }

    public void bindCheckBox(String key, JCheckBox box, boolean defaultValue)
    {
        // The box's current state becomes the fallback refresh uses while the key is not stored.
        box.setSelected(defaultValue);
        // Binding a key again replaces the earlier box.
        checkBoxes.put(key, box);
    }

    public void bindTextField(String key, JTextField field, String unit)
    {
        // The field's current text serves as its fallback the same way.
        fields.add(new NamedField(this, key, field, unit));
    }

    /** Starts a radio group stored under key; index is the button selected by default. */
    public void bind(String key, int index)
    {
        // The group starts with no buttons; bind(key, button) adds them afterwards, matched by
        // this key.
        groups.add(new RadioGroup(this, key, index));
    }

    public void bind(String key, JRadioButton button)
    {
        // A button joins every group with that label; with none it is ignored.
        for (RadioGroup group : groups)
            if (group.label.equals(key))
                group.addButton(button);
    }

    /** Binds a caption editor's prefix and suffix to the child node key, showing the given ones by default. */
    public void bind(String key, CaptionEditor editor, String prefix, String suffix)
    {
        // These become the fallbacks when the child node holds no prefix or suffix.
        editor.setPrefixAndSuffix(prefix, suffix);
        captions.put(editor, key);
    }

    public void load(ConfigNode node)
    {
        config = node;
        refresh();
    }

    /** Shows the stored values (the bound defaults where a key is not stored). */
    public void refresh()
    {
        // Nothing is shown until load gives a node.
        if (config == null)
            return;
        for (Map.Entry<String, JCheckBox> e : checkBoxes.entrySet())
            e.getValue().setSelected(config.getBoolean(e.getKey(), e.getValue().isSelected()));
        for (NamedField f : fields)
            f.field.setText(config.getString(f.name, f.field.getText()));
        for (RadioGroup g : groups)
            g.buttons.get(config.getInt(g.label, g.index)).setSelected(true);
        for (Map.Entry<CaptionEditor, String> e : captions.entrySet())
        {
            ConfigNode n = config.getNode(e.getValue());
            e.getKey().setPrefixAndSuffix(n.getString("prefix", e.getKey().getPrefix()), n.getString("suffix", e.getKey().getSuffix()));
        }
    }

    public void save()
    {
        // Nothing is stored until load gives a node.
        if (config == null)
            return;
        for (Map.Entry<String, JCheckBox> e : checkBoxes.entrySet())
            config.setString(e.getKey(), Boolean.toString(e.getValue().isSelected()));
        for (NamedField f : fields)
            config.setString(f.name, f.field.getText());
        // With no button selected the key is not written; with several, the last index wins.
        for (RadioGroup g : groups)
            for (int i = 0; i < g.buttons.size(); i++)
                if (g.buttons.get(i).isSelected())
                    config.setInt(g.label, i);
        for (Map.Entry<CaptionEditor, String> e : captions.entrySet())
        {
            // Prefix and suffix go to the child node named by the bound key.
            config.getNode(e.getValue()).setString("prefix", e.getKey().getPrefix());
            config.getNode(e.getValue()).setString("suffix", e.getKey().getSuffix());
        }
    }
}
