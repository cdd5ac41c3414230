// Counts the rows of one key for a TableRebuilder.
public class CellEntry
{
    public int count;

    /**
     * Both arguments are ignored; count starts at zero.
     */
    public CellEntry(TableRebuilder owner, int id)
    {
    }

    public void increment()
    {
        count++;
    }
}
