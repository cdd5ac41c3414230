/*
 * The constructor does all the work. It shows a multi-select file chooser titled with the data
 * kind, with a column of buttons that open table tools as its accessory. On approval it copies
 * each chosen file into the output directory, replacing any file with the same name. Any failure
 * is logged, and the files after the failing one are not copied.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

// Adds picks or trace files to the open project: the chosen files are copied into its folder; beside the list, the table tools.
public class DataDialog
{
    public DataDialog(DataKind kind)
    {
        try
        {
            JFileChooser chooser = new JFileChooser();
            FileDialogs.setup(chooser);
            chooser.setDialogTitle(kind.name());
            chooser.setMultiSelectionEnabled(true);
            JPanel tools = new JPanel(new GridLayout(0, 1));
            addTool(tools, FillColumnDialog.class, () -> new FillColumnDialog().open());
            addTool(tools, DataEditDialog.class, () -> new DataEditDialog(Context3.Geometry, ""));
            addTool(tools, NearestValueDialog.class, () -> new NearestValueDialog("").showDialog());
            addTool(tools, SettingsDialog.class, () -> new SettingsDialog("").display());
            addTool(tools, ExportDialog.class, () -> new ExportDialog().showDialog());
            addTool(tools, TableDialog.class, () -> new TableDialog());
            addTool(tools, RowEditorDialog.class, () -> new RowEditorDialog().showDialog());
            chooser.setAccessory(tools);
            // Cancelling returns here, so remember is called only after an approval.
            if (chooser.showOpenDialog(Application.getInstance().getMainWindow()) != JFileChooser.APPROVE_OPTION) return;
            FileDialogs.remember(chooser);
            // The target path is built by plain concatenation, so the output directory string must
            // end with a separator.
            for (File file : chooser.getSelectedFiles())
                Files.copy(file.toPath(), new File(AppContext.getInstance().getOutputDirectory() + file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    protected static void addTool(JPanel tools, Class<?> tool, Runnable open)
    {
        // Each button is labelled with the tool's class name and runs its opener on every click.
        JButton button = new JButton(tool.getName());
        button.addActionListener(e -> open.run());
        tools.add(button);
    }
}
