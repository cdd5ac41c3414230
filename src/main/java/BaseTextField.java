import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Text field that rechecks its text on every edit: valid while the text reads as its column type, then checkValid. */
public class BaseTextField extends JTextField implements DocumentListener
{
    protected ColumnType type;
    protected boolean valid;
    /**
     * While true, edited() skips the check entirely and valid keeps its last value.
     */
    protected boolean updating;
    protected String errorMessage = "";

    public BaseTextField(ColumnType type)
    {
        this.type = type;
        getDocument().addDocumentListener(this);
    }

    /** Further checks of a subclass (range, colour, message); true when the text is fine. */
    public boolean checkValid()
    {
        return valid;
    }

    protected void edited()
    {
        if (updating)
            return;
        try
        {
            // Text accepts anything, including empty; every other unnamed type must parse as a
            // double, so empty text is invalid for them.
            switch (type)
            {
                case Text: break;
                case Int: Integer.parseInt(getText()); break;
                case Short: Short.parseShort(getText()); break;
                default: Double.parseDouble(getText());
            }
            valid = true;
        }
        catch (Exception e)
        {
            valid = false;
        }
        // Runs even after a failed parse, so a subclass sees valid false and can report it.
        checkValid();
    }

    public void insertUpdate(DocumentEvent e) { edited(); }
    public void removeUpdate(DocumentEvent e) { edited(); }
    public void changedUpdate(DocumentEvent e) { edited(); }
}
