import javax.swing.table.DefaultTableModel;

// The two-column (name, value) table model of a ModelBackedPanel.
public class ModelBackedTableModel extends DefaultTableModel
{
    final ModelBackedPanel owner;

    public ModelBackedTableModel(ModelBackedPanel owner)
    {
        super(0, 2);
        this.owner = owner;
    }
}
