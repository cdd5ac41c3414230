/*
 * Modal dialog that lets the user pick one of the first three ChoiceItem values and writes the
 * pick back into the shared AppContext. showDialog clears confirmed and preselects the panel from
 * the context's current item via ChoiceResolver.toIndex. It then blocks in setVisible until OK or
 * Cancel disposes the dialog. On OK, actionPerformed maps the panel index back through
 * ChoiceResolver.fromIndex and sets confirmed, so callers read confirmed after showDialog returns.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class ChoiceDialog extends JDialog implements ActionListener, ValueListener {
    protected AppContext controller;
    protected ChoicePanel panel;
    protected JButton okButton;
    protected JButton cancelButton;
    /**
     * True only after OK has stored a choice; showDialog resets it, so it always reflects the
     * latest showing.
     */
    public boolean confirmed;

    public ChoiceDialog() {
        // strings() indices used here: 0 is the title, 1 the panel label, 2 the OK text, 4 the
        // Cancel text, and 3 and 5 the BorderLayout positions of the option and button areas.
        this.okButton = new JButton(strings()[2]);
        this.cancelButton = new JButton(strings()[4]);
        this.confirmed = false;
        try {
            this.controller = AppContext.getInstance();
            this.getContentPane().setLayout(new BorderLayout());
            GridPanel outerPanel = new GridPanel(Orientation.Vertical, 3, null);
            // The three option labels are taken by position from ChoiceItem.values(), so the
            // panel's option order follows the enum's declaration order.
            this.panel = new ChoicePanel(Orientation.Vertical, strings()[1], ChoiceItem.values()[0].Description,
                    ChoiceItem.values()[1].Description, ChoiceItem.values()[2].Description);
            outerPanel.addItem(this.panel, 0);
            GridPanel buttonRow = new GridPanel(Orientation.Horizontal, 3, null);
            buttonRow.addItem(this.okButton, 0);
            buttonRow.addItem(this.cancelButton, 0);
            buttonRow.addFiller(10);
            this.okButton.addActionListener(this);
            this.cancelButton.addActionListener(this);
            this.getContentPane().add(outerPanel, strings()[3]);
            this.getContentPane().add(buttonRow, strings()[5]);
            // Application modality makes setVisible(true) in showDialog block until the dialog is
            // disposed or hidden; closing the window only hides it and leaves confirmed false.
            this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            this.setDefaultCloseOperation(HIDE_ON_CLOSE);
            this.pack();
            this.setTitle(strings()[0]);
            this.setLocationRelativeTo(null);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    public void showDialog() {
        try {
            this.confirmed = false;
            // Preselection failures are swallowed so the dialog still opens, showing whatever
            // selection the panel already holds.
            try {
                int idx = ChoiceResolver.toIndex(this.controller.getChoiceItem());
                this.panel.setSelectedIndex(idx);
            } catch (Exception ex) {
            }
            this.setVisible(true);
            this.requestFocus();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    /**
     * Empty ValueListener callback: panel changes have no effect until OK is pressed.
     */
    public void onValueChanged(Object src, Object val) {
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            // OK stores the selection before disposing; the next check then returns because the
            // source is not the Cancel button.
            if (ev.getSource() == this.okButton) {
                ChoiceItem item = ChoiceResolver.fromIndex(this.panel.getSelectedIndex());
                this.controller.setChoiceItem(item);
                this.confirmed = true;
                this.dispose();
            }
            if (ev.getSource() != this.cancelButton) {
                return;
            }
            // Cancel only disposes, leaving confirmed false and the context unchanged.
            this.dispose();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    // Decodes the XOR-encoded UI strings.
    private static String[] strings() {
        // The state machine fills the array in order: state -1 writes index 0 and moves to state
        // 0, each state k writes index k+1, and state 4 writes index 5 and returns. A new array is
        // built on every call.
        String[] arr = new String[6];
        String[] result = arr;
        int idx = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            int prev = state;
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char key;
                switch (i % 5) {
                    case 0: key = 'q'; break;
                    case 1: key = 'N'; break;
                    case 2: key = 'O'; break;
                    case 3: key = '\u0011'; break;
                    default: key = 'I'; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            String decoded = new String(chars).intern();
            switch (prev) {
                case 0:
                    result[idx] = decoded;
                    result = arr;
                    idx = 2;
                    encoded = "";
                    state = 1;
                    break;
                case 1:
                    result[idx] = decoded;
                    result = arr;
                    idx = 3;
                    encoded = "";
                    state = 2;
                    break;
                case 2:
                    result[idx] = decoded;
                    result = arr;
                    idx = 4;
                    encoded = "";
                    state = 3;
                    break;
                case 3:
                    result[idx] = decoded;
                    result = arr;
                    idx = 5;
                    encoded = "";
                    state = 4;
                    break;
                case 4:
                    result[idx] = decoded;
                    return arr;
                default:
                    result[idx] = decoded;
                    result = arr;
                    idx = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
    }
}
