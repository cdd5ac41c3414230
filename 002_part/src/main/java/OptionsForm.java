/*
 * Builds the controls of an options form and converts their contents into values for the FormOwner
 * that creates it. The two text fields are parsed as doubles through NumberParser, passing 0 and
 * the range -1e30 to 1e30. The config text comes from a SelectorCombo, and the mode comes from a
 * two-item combo. All fixed labels come from STRINGS, which the static initializer fills once
 * before any instance is built.
 */
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class OptionsForm {

    public JCheckBox checkBox;

    public JComboBox<String> modeCombo;

    public SelectorCombo configSource;

    public JTextField firstField;

    public JTextField secondField;

    final FormOwner owner;

    /**
     * Four entries: 0 and 1 are the mode combo items, 2 is the starting text of secondField, and 3
     * is the check box label.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table by XOR with a repeating five-value key
    static {
        String[] decoded = new String[4];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        // Steps run in the order -1, 0, 1, 2 and store results into slots 0, 1, 2 and 3 in turn.
        int step = -1;
        outer:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // A one-character string goes straight to the transform pass; any other length checks
            // for completion first.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 114;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 35;
                                break;
                            case 3:
                                key = 12;
                                break;
                            default:
                                key = 16;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    // Interning lets equal labels share one String instance.
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            // STRINGS is published only after all four slots are filled.
                            STRINGS = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public OptionsForm(final FormOwner owner) {
        this.owner = owner;
        checkBox = new JCheckBox(STRINGS[3]);
        modeCombo = new JComboBox<>();
        configSource = new SelectorCombo();
        firstField = new JTextField("");
        secondField = new JTextField(STRINGS[2]);
        modeCombo.addItem(STRINGS[0]);
        modeCombo.addItem(STRINGS[1]);
        // Index 0 is selected at start, so getMode returns STRINGS[0] until the user changes it.
        modeCombo.setSelectedIndex(0);
    }

    public double getFirstValue() {
        double first = NumberParser.parse(firstField, 0, -1e30, 1e30);
        return first;
    }

    public double getSecondValue() {
        double second = NumberParser.parse(secondField, 0, -1e30, 1e30);
        return second;
    }

    public String getConfigText() {
        try {
            return configSource.getValue();
        } catch (Exception exception) {
            ErrorLog.report(exception);
        }
        // Returns null when reading the combo throws, so callers must handle a missing config
        // text.
        return null;
    }

    public String getMode() {
        // Any index other than 0, including -1 with no selection, yields STRINGS[1].
        if (modeCombo.getSelectedIndex() == 0) {
            return STRINGS[0];
        }
        return STRINGS[1];
    }

}
