// One export column: the category and column it takes, its byte position and its type.
public class RowData
{
    public String category = "", column = "";
    /**
     * arg holds the column's byte position.
     */
    public int arg;
    public ColumnType type = ColumnType.Int;
}
