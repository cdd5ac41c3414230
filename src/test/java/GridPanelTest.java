import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** GridPanel places what is added to it, one after another, rows across a vertical panel. */
public class GridPanelTest
{
    @Test
    public void laysOutChildren()
    {
        GridPanel panel = new GridPanel(Orientation.Vertical, 3, "title");
        JLabel label = panel.addLabel("top", 0, 0);
        JTextField field = new JTextField("1");
        panel.addLabeledField(new JLabel("value"), 0, field, 10);
        GridPanel row = panel.addSection(0, null, 0);
        JButton ok = row.addButton("ok", null, 0);
        JButton cancel = row.addButton("cancel", null, 0);
        panel.addFiller(10);
        JFrame frame = new JFrame();
        try
        {
            frame.add(panel);
            frame.pack();
            assertTrue(label.getWidth() > 0 && label.getHeight() > 0);
            assertTrue(field.getWidth() > 0 && ok.getWidth() > 0);
            assertTrue(row.getY() > field.getParent().getY() && field.getParent().getY() > label.getY());
            assertTrue(cancel.getX() > ok.getX() && cancel.getY() == ok.getY());
        }
        finally
        {
            frame.dispose();
        }
    }
}
