/**
 * A scrolling table backed by a ModelBackedTableModel built with this panel, with its first two
 * columns set to widths 400 and 800.
 */
public class ModelBackedPanel extends ScrollTablePane
{
    public ModelBackedPanel()
    {
        try
        {
            table.setModel(new ModelBackedTableModel(this));
            setColumnWidth(0, 400);
            setColumnWidth(1, 800);
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
            return;
        }
    }
}
