/*
 * Checks a text field on every edit and reports the outcome in a coloured status label, writing
 * the accepted value into the shared SeepageProfile. validateInput clears target.sourceName,
 * rejects text that is too short or fails CsvParser.isValidText, then prefixes the input and asks
 * ChartFactory whether that value needs confirmation. Without confirmation it is accepted at once;
 * with it, a check box appears, and the value is accepted only once the box is ticked. Document
 * events, the check box, refresh and isInputValid all rerun the same validation, so the label and
 * sourceName always reflect the latest text.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ValueInput is an interactive text-field with immediate validation and error reporting
 */
public class ValueInput extends GridPanel implements ItemListener, ActionListener, Configurable, DocumentListener {
    private static final String[]	strings = {decode(""), decode(""), decode(""), decode(""), decode(""),
                                               decode(""), decode(""), decode(""), decode("")};

    /**
     * The initial field is replaced in the constructor by the one addTextField returns.
     */
    protected JTextField	inputField = new JTextField(strings[8]);
    protected JLabel		statusLabel = new JLabel("");
    protected JCheckBox		confirmCheckBox = new JCheckBox(strings[7]);
    /**
     * A dark yellow, used only for values accepted after confirmation.
     */
    protected Color			cautionColor = new Color(150, 150, 0);
    /**
     * validateInput writes its sourceName and reset writes its anisotropy.
     */
    protected SeepageProfile	target;

    /** Reverses the XOR encoding of a stored string */
    private static String decode(String encoded) {
        char[]	chars = encoded.toCharArray();
        int		index = 0;
        while (index < chars.length) {
            int	key;
            // Same five-way XOR cycle as elsewhere, with different key values.
            switch (index % 5) {
                case 0: key = 34; break;
                case 1: key = 21; break;
                case 2: key = 74; break;
                case 3: key = 98; break;
                default: key = 84; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /** Constructor guarded
     */
    public ValueInput(SeepageProfile target) {
        super(Orientation.Vertical, 3, null);
        try {
            this.target = target;
            // The document listener is added to the field returned here, not the one made at field
            // initialisation.
            inputField = this.addTextField(strings[6], strings[8], null);
            inputField.getDocument().addDocumentListener(this);
            this.addComponent(statusLabel, 0);
            this.addComponent(confirmCheckBox, 0);
            confirmCheckBox.setSelected(false);
            confirmCheckBox.addActionListener(this);
            this.addSpacing(10);
            // Validating at once makes the status label and check box visibility match the
            // starting text.
            this.validateInput();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /** Refresh reflects changes made outside
     */
    @Override
    public void refresh() {
        try {
            this.validateInput();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /** Monitors confirmCheckBox
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            if(event.getSource() == confirmCheckBox) {
                // Ticking or unticking the box reruns validation, so acceptance of a value needing
                // confirmation follows the box.
                this.validateInput();
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /** Implements interface but has nothing to do
     */
    @Override
    public void itemStateChanged(ItemEvent event) {}

    @Override
    public ChangeNotifier getSelection() {return null;}

    /** Reports whether the current input is valid
     */
    @Override
    public boolean isInputValid() {return this.validateInput();}

    /** Resets the target's mode to Normal
     */
    @Override
    public void reset() {
        try {
            target.anisotropy = AnisotropyMode.Normal;
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /** Implements interface but has nothing to do
     */
    @Override
    public void onDismiss() {}

    /** Defensive code validates input with feedback for user
     */
    public boolean validateInput() {
        try {
            // Cleared first so every rejecting path leaves no earlier accepted value behind.
            target.sourceName = "";
            String		input = inputField.getText();
            statusLabel.setText("");
            // Text under three characters, e.g. "ab", is rejected before any other check.
            if (input.length() < 3) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[1]);
                return false;
            }
            if (!CsvParser.isValidText(input, true, false)) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(strings[0]);
                return false;
            }
            // The fixed prefix plus the raw input is what gets checked, shown and stored.
            String formatString = strings[3] + input;
            boolean diagnosis = ChartFactory.requiresConfirmation(formatString, true, true);
            try {
                // The box shows only when confirmation is required, but its selected state is kept
                // when it is hidden.
                confirmCheckBox.setVisible(diagnosis);
                if (!diagnosis) {
                    target.sourceName = formatString;
                    statusLabel.setForeground(Color.blue);
                    statusLabel.setText(String.format(strings[2], formatString));
                    return true;
                } else if (confirmCheckBox.isSelected() == false) {
                    statusLabel.setForeground(Color.red);
                    statusLabel.setText(String.format(strings[5], formatString));
                    return false;
                }
            } catch (Exception e) {throw e;}
            // Reached only when confirmation is required and the box is ticked.
            target.sourceName = formatString;
            statusLabel.setForeground(cautionColor);
            statusLabel.setText(String.format(strings[4], formatString));
            return true;
        } catch (Exception e) {
            // Any exception counts as invalid input.
            ErrorLog.log(e); return false;
        }
    }

    /** Process DocumentEvents */
    @Override
    public void insertUpdate(DocumentEvent e) {
        try {
            // Each insertion, removal or attribute change runs full validation, so the label
            // updates per keystroke.
            this.validateInput();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /** Process DocumentEvents */
    @Override
    public void removeUpdate(DocumentEvent e) {
        try {
            this.validateInput();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /** Process DocumentEvents */
    @Override
    public void changedUpdate(DocumentEvent e) {
        try {
            this.validateInput();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }
}
