// A selected column of the export dialog.
public class ExportColumn extends ColumnDescriptor
{
	public ExportColumn(ExportDialog t) { super(t); }
}
