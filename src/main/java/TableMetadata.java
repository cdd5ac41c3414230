// The metadata of a table: nothing reads any.
public class TableMetadata
{
}
