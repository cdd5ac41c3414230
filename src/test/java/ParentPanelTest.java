import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Settings bound through a ParentPanel show their defaults, and come back from the node as saved. */
public class ParentPanelTest
{
    @Test
    public void savedControlsComeBackOnLoad()
    {
        ParentPanel settings = new ParentPanel();
        JCheckBox box = new JCheckBox();
        JTextField field = new JTextField("1");
        JRadioButton first = new JRadioButton(), second = new JRadioButton();
        ButtonGroup group = new ButtonGroup();
        group.add(first);
        group.add(second);
        settings.bindCheckBox("snap", box, false);
        settings.bindTextField("width", field, "px");
        settings.bind("side", 0);
        settings.bind("side", first);
        settings.bind("side", second);

        ConfigNode node = new ConfigNode();
        settings.load(node);
        assertTrue(first.isSelected());
        assertFalse(box.isSelected());

        box.setSelected(true);
        field.setText("7");
        second.setSelected(true);
        settings.save();
        box.setSelected(false);
        field.setText("");
        first.setSelected(true);
        settings.load(node);
        assertTrue(box.isSelected());
        assertEquals("7", field.getText());
        assertTrue(second.isSelected());
    }
}
