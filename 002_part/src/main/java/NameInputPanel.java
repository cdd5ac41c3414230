/*
 * Shows a vertical panel with a name field and a message label below it. Every edit to the field's
 * document reruns checkInput. checkInput requires at least three characters and a passing
 * CsvParser file-name check, and shows a red error or a blue confirmation. Through Configurable,
 * isInputValid runs the same check and getHandler returns null. onShow and onHide do nothing.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NameInputPanel
extends GridPanel
implements ItemListener, ActionListener,
Configurable, DocumentListener
{

    // User controls
    protected JTextField inputName = new JTextField(strings[1]);
    /**
     * The message under the field; checkInput resets its text and colour on every call.
     */
    protected JLabel errorLabel = new JLabel("");
    protected Color errorColor = new Color(150, 150, 0);

    //------------------------------------------
    public NameInputPanel()
    //------------------------------------------
    {
        super(Orientation.Vertical, 3, null);

        try
        {
            // The field created by the initializer is replaced here, and the document listener
            // below is attached to this new field.
            inputName = super.addTextField
            (
                strings[2],
                strings[0],
                null
            );

            inputName.getDocument().addDocumentListener(this);

            addGap(10);
            addComponent(errorLabel, 0);
            // Checking once at construction makes the label match the initial text before any
            // edit.
            checkInput();
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    //------------------------------------------
    @Override public void refreshValidation()
    //------------------------------------------
    {
        try
        {
            checkInput();
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }

    }

    //------------------------------------------
    public void actionPerformed(ActionEvent e)
    //------------------------------------------
    {
    }

    //------------------------------------------
    public void itemStateChanged(ItemEvent e)
    //------------------------------------------
    {
    }

    @Override
    //------------------------------------------
    public ChangeNotifier getHandler()
    //------------------------------------------
    {
        // No notifier is offered, so callers get no change events from this panel.
        return null;
    }

    @Override
    //------------------------------------------
    public boolean isInputValid()
    //------------------------------------------
    {
        // Rerunning the check also refreshes the message label as a side effect.
        boolean valid = checkInput();
        return valid;
    }

    @Override
    //------------------------------------------
    public void onShow()
    //------------------------------------------
    {
    }

    @Override
    //------------------------------------------
    public void onHide()
    //------------------------------------------
    {
    }

    //------------------------------------------
    public boolean checkInput()
    //------------------------------------------
    {
        boolean valid = true;

        try
        {

            // Validate input
            String name = inputName.getText();
            // The label is cleared first, so only the message from the rule that applies this time
            // is shown.
            errorLabel.setText("");

            // Length is tested before the file-name rule: "ab" gets the short-name message, while
            // "abc" goes on to CsvParser.
            if (name.length() < 3)
            {
                errorLabel.setForeground(Color.red);
                errorLabel.setText(strings[4]);
                valid = false;
            }
            else if (!CsvParser.isValidFileName(name, true, false))
            {
                errorLabel.setForeground(Color.red);
                errorLabel.setText(strings[3]);
                valid = false;
            }
            else
            {
                // Blue marks the accepted case, as opposed to red for the two rejections.
                errorLabel.setForeground(Color.blue);
                errorLabel.setText
                (
                    String.format
                    (
                        strings[5]
                    )
                );
            }
        }
        catch (Exception e)
        {
            // An exception during the check counts as invalid input.
            valid = false;
            ErrorLog.log(e);
        }

        return valid;
    }

    //------------------------------------------
    public void insertUpdate(DocumentEvent e)
    //------------------------------------------
    {
        try
        {
            // Inserting text rechecks, so the label follows each keystroke.
            checkInput();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    //------------------------------------------
    public void removeUpdate(DocumentEvent e)
    //------------------------------------------
    {
        try
        {
            // Deletions are checked the same way, so emptying the field shows the short-name
            // message.
            checkInput();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    //------------------------------------------
    public void changedUpdate(DocumentEvent e)
    //------------------------------------------
    {
        try
        {
            // Attribute changes also trigger a recheck, although they do not change the text.
            checkInput();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    //------------------------------------------
    // Reverses the XOR masking of a resource string
    private static String decode(String s)
    //------------------------------------------
    {
        // Each character is XORed with one of five keys picked by its position modulo 5, then
        // interned; the resource array below is filled this way when the class loads.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


// Resources-----------------------------------------
private static final String[] strings = new String[]
{
decode(""), decode(""), decode(""),
decode(""), decode(""), decode("")
};
}
