// Told when a project's content changes so its tree can be redrawn.
public interface ProjectListener
{
    /**
     * source and column arrive exactly as the caller passes them; the implementation redraws the
     * tree.
     */
    void refreshTree(Object source, String column);
}
