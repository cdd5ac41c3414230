import javax.swing.table.DefaultTableModel;

// The two-column (name, value) table model of a ModelBackedPanel.
public class ModelBackedTableModel extends DefaultTableModel
{
    public ModelBackedTableModel(ModelBackedPanel owner)
    {
        // Starts with no rows and two columns; the owner is not kept.
        super(0, 2);
    }
}
