/*
 * Builds a modal dialog in which the user edits a table of holdings and names the result, then
 * reports whether the entries were accepted. The constructor creates a ColorFlag container seeded
 * with a Free and a Base holding, wraps it in a PortfolioTableModel shown in a JTable, and lays
 * out the table with a name field and OK and Cancel buttons. Callers show it with display(), which
 * blocks while the dialog is open, and afterwards read getConfirmed() and getEnteredName().
 * Pressing OK runs validateName and then validateEntries; only when both pass are the amount and
 * name written into the container, confirmed set to true and the dialog disposed.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class PortfolioDialog extends JDialog implements ActionListener, ValueListener {

    JTable table;
    ColorFlag flags;
    PortfolioTableModel model;
    JButton okButton;
    JButton cancelButton;
    JTextField nameField;
    GridPanel inputPanel;
    GridPanel buttonPanel;
    Boolean confirmed = false;
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Fourteen slots, indices 0 to 13, holding the title, button labels, layout constraints
        // and error messages that the rest of the class reads by index.
        String[] arrstring = new String[14];
        String[] stringArray = arrstring;
        // n is the slot the next result goes into and n2 picks the case that runs after it;
        // starting n2 at -1 sends the first pass to the default case, which fills slot 0.
        int n = 0;
        String string = "";
        int n2 = -1;
        decode: while (true) {
            int n3 = n2;
            char[] arrc = string.toCharArray();
            int n4 = arrc.length;
            // Each pass works on a fresh char array, and n6 counts how many of its characters have
            // been transformed so far.
            int n6 = 0;
            int n5;
            // n5 alternates between transforming one character (0) and testing whether the array
            // is finished (1); a one-character array starts at 0 so its only character is
            // transformed before the first test.
            if (n4 == 1) {
                n5 = 0;
            } else {
                n5 = 1;
            }
            while (true) {
                if (n5 == 0) {
                    char[] arrc2 = arrc;
                    int n7 = n6;
                    while (true) {
                        char c = arrc2[n7];
                        char c2;
                        // The key character depends on the position modulo 5, so the same five
                        // keys repeat along the array.
                        switch (n6 % 5) {
                            case 0: {
                                c2 = ',';
                                break;
                            }
                            case 1: {
                                c2 = '\u0019';
                                break;
                            }
                            case 2: {
                                c2 = '\u001b';
                                break;
                            }
                            case 3: {
                                c2 = 'r';
                                break;
                            }
                            default: {
                                c2 = '<';
                            }
                        }
                        // Each character is replaced in place, the counter advances, and control
                        // goes back to the length test.
                        arrc2[n7] = (char)(c ^ c2);
                        ++n6;
                        if (n4 != 0) {
                            break;
                        }
                        arrc2 = arrc;
                        n7 = n4;
                    }
                    n5 = 1;
                    continue;
                }
                // Once every character is processed, the array becomes an interned String and n3,
                // the case chosen on the previous pass, decides its slot and the next step.
                if (n4 <= n6) {
                    String decoded = new String(arrc).intern();
                    // The cases form a chain: the default case fills slot 0, case k fills slot k+1
                    // and arms case k+1, and case 12 fills slot 13, so fourteen passes fill the
                    // table in index order.
                    switch (n3) {
                        case 0: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 2;
                            string = "";
                            n2 = 1;
                            continue decode;
                        }
                        case 1: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 3;
                            string = "";
                            n2 = 2;
                            continue decode;
                        }
                        case 2: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 4;
                            string = "";
                            n2 = 3;
                            continue decode;
                        }
                        case 3: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 5;
                            string = "";
                            n2 = 4;
                            continue decode;
                        }
                        case 4: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 6;
                            string = "";
                            n2 = 5;
                            continue decode;
                        }
                        case 5: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 7;
                            string = "";
                            n2 = 6;
                            continue decode;
                        }
                        case 6: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 8;
                            string = "";
                            n2 = 7;
                            continue decode;
                        }
                        case 7: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 9;
                            string = "";
                            n2 = 8;
                            continue decode;
                        }
                        case 8: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 10;
                            string = "";
                            n2 = 9;
                            continue decode;
                        }
                        case 9: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 11;
                            string = "";
                            n2 = 10;
                            continue decode;
                        }
                        case 10: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 12;
                            string = "";
                            n2 = 11;
                            continue decode;
                        }
                        case 11: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 13;
                            string = "";
                            n2 = 12;
                            continue decode;
                        }
                        case 12: {
                            stringArray[n] = decoded;
                            // Only this last case assigns the static field and leaves the outer
                            // loop, so strings is published only after all fourteen slots are
                            // filled.
                            strings = arrstring;
                            break decode;
                        }
                        default: {
                            stringArray[n] = decoded;
                            stringArray = arrstring;
                            n = 1;
                            string = "";
                            n2 = 0;
                            continue decode;
                        }
                    }
                }
                n5 = 0;
            }
        }
    }

    /**
     * Any exception during setup is logged and swallowed, so a failure partway leaves a dialog
     * holding only the parts built before it.
     */
    public PortfolioDialog() {
        int mode = ColorFlag.mode;
        try {
            this.getContentPane().setLayout(new BorderLayout());
            // Application-modal means setVisible(true) in display() does not return until the
            // dialog is hidden or disposed, which lets callers read getConfirmed() right
            // afterwards.
            this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            // Value 1 is HIDE_ON_CLOSE: closing the window frame hides the dialog without touching
            // confirmed, so it keeps its initial false and reads as cancelled.
            this.setDefaultCloseOperation(1);
            this.setSize(850, 600);
            this.setLocationRelativeTo(null);
            this.setTitle(strings[5]);
            // Each Holding gets a reference back to this container, and the table model below
            // wraps the same instance, so validateEntries and the OK handler work on the container
            // the table was built from.
            this.flags = ColorFlag.create();
            this.flags.add(new Holding(LicenseType.Free, this.flags));
            this.flags.add(new Holding(LicenseType.Base, this.flags));
            this.model = new PortfolioTableModel(this.flags);
            this.table = new JTable(this.model);
            // Column 1 gets a drop-down editor filled from LicenseType.values(), the same type
            // each Holding is created with.
            TableColumn tableColumn = this.table.getColumnModel().getColumn(1);
            JComboBox jComboBox = new JComboBox();
            LicenseType[] arrljcs = LicenseType.values();
            int n = 0;
            do {
                if (n >= arrljcs.length) break;
                jComboBox.addItem(arrljcs[n]);
                ++n;
            } while (mode == 0);
            tableColumn.setCellEditor(new DefaultCellEditor(jComboBox));
            // The check column is looked up by the model's CHECK_COLUMN identifier rather than by
            // index, drawn by ColorCellRenderer and edited through a ButtonCellEditor built on a
            // JCheckBox.
            this.table.getColumn(PortfolioTableModel.CHECK_COLUMN).setCellRenderer(new ColorCellRenderer());
            this.table.getColumn(PortfolioTableModel.CHECK_COLUMN).setCellEditor(new ButtonCellEditor(new JCheckBox()));
            // These are preferred widths only; columns 0 to 5 stay narrow and column 6 takes most
            // of the 850-pixel width, which needs the model to have at least seven columns.
            this.table.getColumnModel().getColumn(0).setPreferredWidth(30);
            this.table.getColumnModel().getColumn(1).setPreferredWidth(20);
            this.table.getColumnModel().getColumn(2).setPreferredWidth(20);
            this.table.getColumnModel().getColumn(3).setPreferredWidth(20);
            this.table.getColumnModel().getColumn(4).setPreferredWidth(20);
            this.table.getColumnModel().getColumn(5).setPreferredWidth(20);
            this.table.getColumnModel().getColumn(6).setPreferredWidth(200);
            JScrollPane jScrollPane = new JScrollPane(this.table);
            // The strings entries passed to add here and below are BorderLayout position
            // constraints for the scroll pane, the button row and the input row.
            this.getContentPane().add(jScrollPane, strings[2]);
            this.buttonPanel = new GridPanel(Orientation.Horizontal, 3, null);
            // This dialog listens to both buttons; actionPerformed tells them apart by comparing
            // the event source with these fields.
            this.okButton = this.buttonPanel.addButton(strings[1], this, 3);
            this.cancelButton = this.buttonPanel.addButton(strings[3], this, 3);
            this.inputPanel = new GridPanel(Orientation.Horizontal, 3, null);
            this.inputPanel.addLabel(strings[4], 0, 3);
            // The field reports to this dialog, but onValueChanged ignores every change; the name
            // is read and checked only when OK is pressed.
            this.nameField = this.inputPanel.addTextField(strings[8], this, 3);
            this.getContentPane().add(this.buttonPanel, strings[6]);
            this.getContentPane().add(this.inputPanel, strings[7]);
            return;
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /**
     * Fixed at 0.0, so the OK handler always hands 0.0 to setAmount.
     */
    public double getAmount() {
        return 0.0;
    }

    public void display() {
        try {
            // requestFocus runs only after setVisible returns, which for this modal dialog is
            // after it has been closed.
            this.setVisible(true);
            this.requestFocus();
            return;
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /**
     * Stays false unless OK passed both checks and setAmount succeeded; Cancel and closing the
     * window both leave it false.
     */
    public Boolean getConfirmed() {
        return this.confirmed;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own error:
     * missing or under three characters (strings[10]), rejected by CsvParser.isValidText
     * (strings[12]), containing forbidden characters (strings[11]), or already used by an existing
     * ColorFlag (strings[13]); "ab" fails the length test before any CsvParser call.
     */
    Boolean validateName() {
        try {
            String string = this.nameField.getText();
            if (string == null) {
                JOptionPane.showMessageDialog(null, strings[10], "", 0);
                return false;
            }
            if (string.length() < 3) {
                JOptionPane.showMessageDialog(null, strings[10], "", 0);
                return false;
            }
            if (!CsvParser.isValidText(string, true, false)) {
                JOptionPane.showMessageDialog(null, strings[12], "", 0);
                return false;
            }
            if (CsvParser.hasForbiddenChars(string)) {
                JOptionPane.showMessageDialog(null, strings[11], "", 0);
                return false;
            }
            if (ColorFlag.nameExists(string)) {
                JOptionPane.showMessageDialog(null, strings[13], "", 0);
                return false;
            }
            return true;
        }
        catch (Exception e) {
            // An exception in any check is logged and counts as an invalid name, so OK leaves the
            // dialog open.
            ErrorLog.log(e);
            return false;
        }
    }

    public String getEnteredName() {
        return this.nameField.getText();
    }

    /**
     * Reports one invalid row as a 1-based number; n2 keeps the index of the last invalid row
     * found, so with rows 0 and 2 invalid the message ends in 3.
     */
    Boolean validateEntries() {
        int mode = ColorFlag.mode;
        try {
            int n = this.flags.size();
            Boolean bl = true;
            int n2 = -1;
            int n3 = 0;
            do {
                if (n3 >= n) break;
                if (!this.flags.get(n3).isValid()) {
                    bl = false;
                    n2 = n3;
                }
                ++n3;
            } while (mode == 0);
            if (!bl) {
                JOptionPane.showMessageDialog(null, strings[0] + Integer.toString(n2 + 1), "", 0);
                return false;
            }
            return true;
        }
        catch (Exception e) {
            ErrorLog.log(e);
            return false;
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            // The OK branch and the Cancel test below are separate ifs; for an OK event the Cancel
            // test is false, so an accepted OK ends after its own dispose.
            if (actionEvent.getSource() == this.okButton) {
                String string = this.nameField.getText();
                if (!this.validateName()) {
                    return;
                }
                if (!this.validateEntries()) {
                    return;
                }
                // setAmount may throw; its message is appended to strings[9] in an error dialog
                // and the dialog stays open with confirmed still false.
                try {
                    double d = this.getAmount();
                    this.flags.setAmount(d);
                }
                catch (Exception exception) {
                    JOptionPane.showMessageDialog(null, strings[9] + exception.getMessage(), "", 0);
                    return;
                }
                // The name is written only after the amount is accepted, so a failed setAmount
                // leaves the container's name untouched.
                this.flags.setName(string);
                // confirmed is set before dispose so the caller blocked in display() reads true
                // once it resumes.
                this.confirmed = true;
                this.dispose();
            }
            try {
                if (actionEvent.getSource() == this.cancelButton) {
                    this.confirmed = false;
                    this.dispose();
                }
                return;
            }
            catch (Exception exception) {
                // Rethrowing hands the exception to the outer catch, which logs it and returns.
                throw exception;
            }
        }
        catch (Exception exception) {
            // Failures anywhere in the handler are logged instead of reaching Swing, leaving the
            // dialog open unless dispose already ran.
            ErrorLog.log(exception);
            return;
        }
    }

    /**
     * Required by ValueListener; it does nothing, so edits to the name field have no effect until
     * OK.
     */
    @Override
    public void onValueChanged(Object object, Object object2) {
    }
}
