/*
 * Builds a horizontal row with a read-only path field, an open button and an optional snapshot
 * button. A click on the open button shows one of three file dialogs, chosen by altDialog and then
 * defaultDialog. The chosen path goes into the field, and the path string is sent to fileHandler's
 * listeners. A click on the snapshot button sends the snapshotName string instead and leaves the
 * field as it is. Listeners come from the constructor's editor argument or through getHandler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class DialogPanel
extends GridPanel
implements ActionListener
{

    /**
     * Carries the selected path, or snapshotName, to listeners; the editor passed to either
     * constructor is registered here.
     */
    protected ChangeNotifier fileHandler = new ChangeNotifier();

    // User controls
    protected JTextField pathField;
    protected JButton openButton;
    /**
     * Stays null unless the first constructor is called with includeSnapshot, so the snapshot
     * branch in actionPerformed cannot match a click.
     */
    protected JButton snapshotButton;
    /**
     * When true, the chooseFile branch runs and defaultDialog and fileFilter are not consulted.
     */
    protected boolean altDialog = false;
    /**
     * When false, and altDialog is false, the filtered dialog is used with fileFilter.
     */
    public boolean defaultDialog = true;
    /**
     * Passed both to the filtered dialog and to withExtension when a path is chosen.
     */
    public String fileFilter = "";
    public boolean mustExist = true;

    //------------------------------------------
    public ChangeNotifier getHandler()
    //------------------------------------------
    {
        return fileHandler;
    }

    //------------------------------------------
    public DialogPanel
    (
        boolean alternate,
        boolean includeSnapshot,
        int gap,
        String caption,
        ValueListener editor
    )
    //------------------------------------------
    {
        super(Orientation.Horizontal, gap, caption);

        try
        {
            if (editor != null) fileHandler.addListener(editor);
            try
            {

                altDialog = alternate;

                // Read-only by default, so the text changes only through setPath, unless
                // enableEditing is called.
                pathField = addTextField("", null, 10);
                pathField.setEditable(false);

                openButton = ButtonFactory.create
                (
                    this,
                    PaneId.FileOpen,
                    "",
                    this
                );

                // This tooltip is replaced below when a snapshot button is added.
                openButton.setToolTipText(strings[2]);

                if (includeSnapshot)
                {
                    snapshotButton = ButtonFactory.create
                    (
                        this,
                        PaneId.Snapshot,
                        "",
                        this
                    );

                    snapshotButton.setToolTipText(strings[1]);
                    openButton.setToolTipText(strings[0]);
                }
            }
            catch (Exception e)
            {
                throw e;
            }

        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    //------------------------------------------
    public DialogPanel
    (
        boolean alternate,
        int gap,
        String caption,
        ValueListener editor
    )
    //------------------------------------------
    {
        // This form never creates a snapshot button or sets tooltips.
        super(Orientation.Horizontal, gap, caption);

        try
        {
            if (editor != null) fileHandler.addListener(editor);
            altDialog = alternate;
            pathField = addTextField("", null, 10);
            pathField.setEditable(false);

            openButton = ButtonFactory.create
            (
                this,
                PaneId.FileOpen,
                "",
                this
            );
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    //------------------------------------------
    public void enableEditing()
    //------------------------------------------
    {
        pathField.setEditable(true);
    }

    //------------------------------------------
    public void setPath(String path)
    //------------------------------------------
    {
        try
        {
            if (path != null)
            {
                // The field shows the display form, so getPath can return text that differs from
                // the argument given here.
                String filePath = FileUtil.toDisplayPath(path);
                try
                {
                    pathField.setText(filePath);
                }
                catch(Exception e)
                {
                    throw e;
                }
            }
            else
            {
                try
                {
                    // A null path clears the field.
                    pathField.setText("");
                }
                catch(Exception e)
                {
                    throw e;
                }
            }

        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    //------------------------------------------
    public String getPath()
    //------------------------------------------
    {
        // Returns whatever the field shows, including user edits once enableEditing has been
        // called.
        return pathField.getText();
    }

    //------------------------------------------
    public void actionPerformed(ActionEvent e)
    //------------------------------------------
    {
        try
        {
            if (e.getSource() == snapshotButton)
            {
                // Sends the shared snapshotName value; the path field is left unchanged.
                fileHandler.fireChange(this, snapshotName);
                return;

            }
            else if (e.getSource() == openButton)
            {

                if (altDialog)
                {

                    // A cancelled dialog yields null, so nothing is set or sent.
                    String path = FileDialogs.chooseFile("");

                    try
                    {
                        if (path != null)
                        {
                            setPath(path);
                            fileHandler.fireChange(this, path);
                        }
                    }
                    catch(Exception x)
                    {
                        throw x;
                    }
                    return;
                }

                if (!defaultDialog)
                {
                    String path = FileDialogs.openFileWithFilter
                    (
                        fileFilter
                    );
                    if (path != null)
                    {
                        // The filter is applied to the chosen path before it is shown and sent, so
                        // listeners get the adjusted path.
                        path = CsvParser.withExtension(path, fileFilter);
                        setPath(path);

                        fileHandler.fireChange(this, path);
                    }

                    return;
                }

                // The default dialog runs only when neither altDialog nor the filtered mode
                // applies.
                String path = FileDialogs.openFile();

                try
                {
                    if (path != null)
                    {
                        setPath(path);
                        fileHandler.fireChange(this, path);
                    }
                }
                catch(Exception x)
                {
                    throw x;
                }
            }
        }
        catch (Exception x)
        {
            ErrorLog.log(x);
        }
    }

    //------------------------------------------
    // Reverses the XOR masking of a resource string
    private static String decode(String s)
    //------------------------------------------
    {
        // Each character is XORed with one of five keys picked by its position modulo 5, and the
        // result is interned; this runs when the class loads to fill the resources below.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


// Resources-----------------------------------------
private static final String[] strings = new String[]

{
decode(""), decode(""),
decode("")
};

/**
 * Public and static, so every instance's snapshot button sends this same value.
 */
public static String snapshotName = decode("");
}
