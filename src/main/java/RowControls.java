import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

// The editors of one export column row in a RowEditorDialog (its owner).
public class RowControls
{
    public JButton removeButton = new JButton("-");
    public SelectorCombo cat = new SelectorCombo(), col = new SelectorCombo(), type = new SelectorCombo();
    public JTextField argField = new JTextField(5);

    /**
     * owner is not kept.
     */
    public RowControls(JDialog owner)
    {
    }

    // shows the row only while it holds a column
    public void setActive(boolean active)
    {
        // All five editors are shown or hidden together.
        removeButton.setVisible(active);
        cat.setVisible(active);
        col.setVisible(active);
        type.setVisible(active);
        argField.setVisible(active);
    }
}
