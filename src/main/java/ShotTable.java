// The shots of the trace table: one row per shot id.
public class ShotTable extends MemTable
{
    public int getShotCount()
    {
        // One row per shot, so the row count is the shot count.
        return getRowCount();
    }
}
