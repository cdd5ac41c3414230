// What the start-up chooser asks the Launcher to do.
public enum ActionType
{
    /**
     * Adding a constant in the middle shifts the ordinal of every constant after it.
     */
    Cancel, OpenProject, ImportSegy, ImportSegyExp, ImportMarine2D, ImportGLI, ImportSei2D, ImportMultiple, Merge, Synthetic2D
}
