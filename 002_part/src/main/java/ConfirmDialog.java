/*
 * Shows a modal dialog with a DetailPanel above a row holding Cancel and OK, for reviewing one
 * item chosen by index. showItem refreshes the shared item store through AppContext and checks
 * that the index is present. If it is absent, showItem shows an error box and stops; otherwise it
 * loads the item into the panel and opens the dialog. Cancel makes the panel discard its changes
 * before hiding, while OK only hides. Every method reports exceptions to ErrorReporter instead of
 * throwing them.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ConfirmDialog extends JDialog
        implements ValueListener, ActionListener {

    protected DetailPanel chartPanel;

    /**
     * These texts are read from the static table, which class initialization fills before any
     * instance field runs, so its place at the end of the class does not matter.
     */
    protected JButton okButton = new JButton(strings[5]);
    protected JButton cancelButton = new JButton(strings[0]);
    protected JLabel messageLabel = new JLabel(strings[4]);

    public ConfirmDialog() {
        try{
            getContentPane().setLayout(new BorderLayout());
            chartPanel = new DetailPanel();
            GridPanel buttonPanel = new GridPanel(Orientation.Horizontal, 3, null);
            // The gaps of 10 at both ends frame the buttons, with Cancel placed before OK.
            buttonPanel.addGap(10);
            buttonPanel.addComponent(cancelButton, 0);
            buttonPanel.addComponent(okButton, 0);
            buttonPanel.addGap(10);
            // Both buttons share this listener, and actionPerformed tells them apart by comparing
            // the event source by identity.
            cancelButton.addActionListener(this);
            okButton.addActionListener(this);
            // The panel and the button row go into the BorderLayout regions named by table entries
            // 3 and 1.
            getContentPane().add(chartPanel, strings[3]);
            getContentPane().add(buttonPanel, strings[1]);
            this.setModalityType(JDialog.ModalityType.APPLICATION_MODAL);
            // Hiding instead of disposing keeps the dialog and panel for later showItem calls.
            // Closing the window hides it without the discard that Cancel performs.
            this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            setSize(1050, 850);
            setTitle(strings[2]);
            setLocationRelativeTo(null);
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    public void showItem(int itemIndex) {
        try{
            // The refresh must come before the contains check, so the check runs against the
            // current store contents.
            AppContext.getInstance().refreshItemStore();
            if (!AppContext.getInstance().getItemStore().contains(itemIndex)) {
                JOptionPane.showMessageDialog(null,
                        strings[6],
                        strings[7],
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            chartPanel.loadItem(itemIndex);
            // Because the dialog is application-modal, this call blocks until OK, Cancel or the
            // window close hides it, so requestFocus runs only afterwards.
            setVisible(true);
            requestFocus();
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    protected DataProcessor getDataSource() {
        try{
            return AppContext.getInstance().getDataProcessor();
        }catch(Exception ex){
            // Lookup failures are reported and turned into null, so callers must handle a null
            // processor.
            ErrorReporter.report(ex);
            return null;
        }
    }

    public void onValueChanged(Object sourceComponent, Object changedValue) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try{
            if (e.getSource() == cancelButton) {
                // Changes are discarded before hiding, so the panel is already reset when the
                // dialog is next shown.
                chartPanel.discardChanges();
                setVisible(false);
                return;
            }
            if (e.getSource() == okButton) {
                setVisible(false);
                return;
            }
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }
    private static final String[] strings;
    // decodes the obfuscated string table
    static {
        // Each character is XORed with a key picked by its position modulo 5, so position 7 uses
        // 58. Each result is interned and stored at the same index it had in the encoded array.
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] obj = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 49;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            obj[n] = new String(chars).intern();
        }
        strings = obj;
    }

}
