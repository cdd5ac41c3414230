// Ids of the icon buttons and tabs; Bitmap is the file name of the icon.
public enum PaneId
{
    Color, Diagram, FileNew, FileOpen, PickControl, Profile, Refresh, Sequence, Snapshot;

    /**
     * Taken from the constant's name: FileOpen gives "FileOpen.png".
     */
    public final String Bitmap = name() + ".png";
}
