// A table cell value read from a source whose database the cell's button reloads.
public interface CellWrapper
{
    /**
     * getSource().getDb().refresh() reloads the cell's database.
     */
    Source getSource();

    interface Source
    {
        Db getDb();
    }

    interface Db
    {
        void refresh();
    }
}
