// Counts the rows of one key for a TableRebuilder.
public class CellEntry
{
    public int id;
    public int count;

    public CellEntry(TableRebuilder owner, int id)
    {
        this.id = id;
    }

    public void increment()
    {
        count++;
    }
}
