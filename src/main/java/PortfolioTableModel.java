/*
 * Shows each ColorFlag entry as a row: its name, type, the columns chosen for elevation and
 * velocity, validity, the entry itself in the edit column, and its status. Only the type and edit
 * cells are editable, and only a type change is written back.
 */
import javax.swing.table.AbstractTableModel;

// The layers of a new project as table rows: number, licence type, status and an edit button cell.
public class PortfolioTableModel extends AbstractTableModel
{
    public static final String CHECK_COLUMN = "Edit";
    protected static final String[] columns = { "No.", "Type", "Elevation", "Velocity", "Valid", CHECK_COLUMN, "Status" };
    protected final ColorFlag project;

    public PortfolioTableModel(ColorFlag project)
    {
        this.project = project;
    }

    public int getRowCount() { return project.size(); }
    public int getColumnCount() { return columns.length; }
    public String getColumnName(int c) { return columns[c]; }
    /**
     * Columns 1 and 5 are the type and the "Edit" cell.
     */
    public boolean isCellEditable(int r, int c) { return c == 1 || c == 5; }

    public Object getValueAt(int r, int c)
    {
        Holding h = project.get(r);
        switch (c)
        {
            case 0: return h.getName();
            case 1: return h.getType();
            case 2: return h.entryFor(ChildItem.Elevation).getColumn();
            case 3: return h.entryFor(ChildItem.Velocity).getColumn();
            case 4: return h.isValid();
            // The entry itself rather than a derived value.
            case 5: return h;
            // Column 6, the status; any other index also lands here.
            default: return h.getStatus();
        }
    }

    public void setValueAt(Object v, int r, int c)
    {
        // An edit in the edit column changes nothing here, but the row is still redrawn.
        if (c == 1) project.get(r).setType((LicenseType) v);
        fireTableRowsUpdated(r, r);
    }
}
