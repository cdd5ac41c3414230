// The kinds of data a project takes in through DataDialog.
public enum DataKind
{
    /**
     * The constant's name also serves as the file chooser title in DataDialog.
     */
    Picks, Traces
}
