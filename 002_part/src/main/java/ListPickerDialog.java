/*
 * Lets the user pick one name from the project manager's catalog and open it. The constructor
 * builds a modal dialog holding a labelled selector and OK/Cancel buttons. showDialog() reloads
 * the selector from the catalog and shows the dialog. OK passes the chosen name to the project
 * manager's open call and disposes the dialog. Callers read the public accepted flag after
 * showDialog() returns to learn whether a project was opened. All button text, labels, layout
 * constraints and the title come from the static strings table, which the class initializer fills
 * before any instance exists.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Modal chooser that acts as its own listener for both buttons, so actionPerformed tells them
 * apart by event source.
 */
public class ListPickerDialog extends JDialog implements ActionListener {
    /**
     * Instance initializers run after the static block has finished, so strings is already
     * populated when these buttons are built.
     */
    protected JButton okButton = new JButton(strings[3]);
    protected JButton cancelButton = new JButton(strings[5]);
    protected SelectorCombo listSelector = new SelectorCombo();

    /**
     * Set to true only after a successful open on the OK path. showDialog() resets it, and Cancel,
     * a window close or a failed open leave it false.
     */
    public boolean accepted = false;
    /**
     * Seven entries, indexed 0..6, filled once by the static block below.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Builds each entry in turn: the source text is turned into a char array, each char is
        // XORed with one of five fixed keys chosen by its position modulo 5, and the interned
        // result is stored in the current slot before the loop moves to the next slot.
        String[] decoded = new String[7];
        String[] target = decoded;
        int slot = 0;
        String source = "";
        int step = -1;
        outer: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            // mode 0 transforms one character and mode 1 checks whether the entry is finished, so
            // the inner loop alternates between the two until pos reaches limit.
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 124;
                                break;
                            case 1:
                                key = 105;
                                break;
                            case 2:
                                key = 61;
                                break;
                            case 3:
                                key = 21;
                                break;
                            default:
                                key = 77;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        // With a non-empty buffer this exits after a single character, so each
                        // visit to mode 0 advances pos by exactly one.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    mode = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // The step value picks the slot that comes next: the initial step -1 writes
                    // slot 0, step k writes slot k+1, and step 5 writes slot 6 and then publishes
                    // the array to strings.
                    switch (currentStep) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            source = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            source = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            source = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            source = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            source = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            source = "";
                            step = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * Failures while building the UI are logged rather than thrown, so a caller may receive a
     * partly built dialog.
     */
    public ListPickerDialog() {
        try {

            this.getContentPane().setLayout(new BorderLayout());

            GridPanel centerPanel = new GridPanel(Orientation.Vertical, 3, null);
            centerPanel.addGrid(3,0).addRow(0,new JLabel(strings[2]),listSelector);
            // Sets an initial selection before any items exist. showDialog() fills in the real
            // items later.
            listSelector.setValue(strings[0]);
            centerPanel.addSpacing(10);

            GridPanel buttonPanel = new GridPanel(Orientation.Horizontal, 3, null);
            buttonPanel.addComponent(okButton,0);
            buttonPanel.addComponent(cancelButton,0);

            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            buttonPanel.addSpacing(10);

            // The second argument is the BorderLayout constraint that places each panel.
            this.getContentPane().add(centerPanel,strings[4]);
            this.getContentPane().add(buttonPanel,strings[6]);

            // APPLICATION_MODAL makes setVisible(true) in showDialog() block until the dialog is
            // hidden or disposed.
            this.setModalityType(ModalityType.APPLICATION_MODAL);
            this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

            pack();
            // Widens the packed preferred size by 100 pixels and keeps the height.
            setSize(this.getSize().width + 100, this.getSize().height);
            this.setTitle(strings[1]);
            this.setLocationRelativeTo(null);
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    /**
     * Shows the dialog for one selection. Because it is modal, this returns only after the user
     * closes it.
     */
    public void showDialog() {
        try {
            this.accepted = false;

            // The list is fetched fresh on every call, so names added to the catalog since the
            // last showing appear.
            ArrayList list=AppContext.getInstance().getProjectManager().getCatalog().getNames();
            listSelector.setItems(list);
            this.setVisible(true);
            this.requestFocus();
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    protected boolean canClose() {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if(e.getSource() == okButton) {
                AppContext.getInstance().getProjectManager().getCatalog();

                String selectedName=listSelector.getValue();

                // The wait cursor covers the open call, which can be slow. The default cursor is
                // restored afterward, or in the catch block if open throws.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                AppContext.getInstance().getProjectManager().open(selectedName,false);

                this.setCursor(Cursor.getDefaultCursor());
                // accepted is set only after open returns normally. On an exception the dialog
                // stays open with accepted still false.
                accepted = true;
                this.dispose();
            }

            if(e.getSource() == cancelButton) {
                this.dispose();
            }
        }
        catch(Exception err) {
            // Restores the cursor in case open threw while the wait cursor was showing.
            this.setCursor(Cursor.getDefaultCursor());
            ErrorLog.log(err);
        }
    }
	
}
