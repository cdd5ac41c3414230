/*
 * Builds Swing file choosers that share one remembered folder for the whole program. setup points
 * a chooser at that folder before it is shown, and remember stores the chooser's folder after the
 * user approves. show does both around an open or save dialog, and the short helpers only fix the
 * selection mode, the filter and whether the dialog saves or opens.
 */
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** File choosers that open in the folder the user last chose from. */
public class FileDialogs
{
    /**
     * Null until the first approved choice; from then on every chooser set up here opens in it.
     */
    protected static File lastFolder;

    public static void setup(JFileChooser chooser)
    {
        if (lastFolder != null)
            chooser.setCurrentDirectory(lastFolder);
    }

    public static void remember(JFileChooser chooser)
    {
        // Called only after approval in show, so a cancelled dialog leaves the remembered folder
        // unchanged.
        lastFolder = chooser.getCurrentDirectory();
    }

    /** Shows an open or save chooser; returns the chosen path, or null when cancelled. */
    public static String show(String title, int mode, FileFilter filter, boolean save)
    {
        JFileChooser chooser = new JFileChooser();
        setup(chooser);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(mode);
        if (filter != null)
            chooser.setFileFilter(filter);
        // Any result other than APPROVE_OPTION, whether a cancel or an error, ends here with null
        // and does not update the folder.
        if ((save ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null)) != JFileChooser.APPROVE_OPTION)
            return null;
        remember(chooser);
        return chooser.getSelectedFile().getAbsolutePath();
    }

    public static String chooseFile(String title) { return show(title, JFileChooser.FILES_ONLY, null, false); }
    public static String chooseFile() { return chooseFile(null); }
    public static String chooseOpenFile() { return chooseFile(null); }
    public static String openFile() { return chooseFile(null); }
    public static String chooseSaveFile(String title) { return show(title, JFileChooser.FILES_ONLY, null, true); }
    /**
     * Picks a folder, not a file, and uses the open dialog.
     */
    public static String choose(String title) { return show(title, JFileChooser.DIRECTORIES_ONLY, null, false); }
    public static String selectFile(String title, FileFilter filter) { return show(title, JFileChooser.FILES_ONLY, filter, false); }

    public static String selectPath(String... extensions)
    {
        // The filter's description joins the extensions with commas, e.g. "sgy" and "segy" give
        // "sgy,segy"; this helper opens a save dialog.
        return show(null, JFileChooser.FILES_ONLY, new FileNameExtensionFilter(String.join(",", extensions), extensions), true);
    }

    public static String openFileWithFilter(String extension)
    {
        // An empty extension means no filter at all, so every file is offered.
        return show(null, JFileChooser.FILES_ONLY, extension.isEmpty() ? null : new FileNameExtensionFilter(extension, extension), false);
    }
}
