// The trace header fields a TraceFile writes, each at its byte position.
public class HeaderLayout extends FileTypes
{
    public void addField(String group, String name, ColumnType type, ColumnType fileType, int position, ValueTransform transform, int scale)
    {
        // Every field gets size 4 and HatchStyle.None, whatever its type.
        addUnitSettings(group, name, type, fileType, 4, HatchStyle.None, position);
    }
}
