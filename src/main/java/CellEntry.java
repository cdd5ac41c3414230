// Counts the rows of one key for a TableRebuilder.
public class CellEntry
{
    final TableRebuilder owner;
    public int id;
    public int count;

    public CellEntry(TableRebuilder owner, int id)
    {
        this.owner = owner;
        this.id = id;
    }

    public void increment()
    {
        count++;
    }
}
