// Static guard counter of FileExportTask; nothing sets it.
public class ExportState
{
    /**
     * a static int starts at 0, so every guard test sees 0
     */
    public static int exportCount;
}
