/*
 * Modal picker that shows the strings from a DataProcessor and reports the choice through
 * Application.getInstance().selection. Setup ends with setVisible(true), which blocks the caller
 * until dispose, so the caller reads the selection after the constructor returns. A row click
 * stores that row's string, while the button stores null, and both close the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ItemPickerDialog extends JDialog implements ActionListener, ListSelectionListener {
    protected GridPanel buttonPanel = new GridPanel(Orientation.Horizontal, 3, null);
    /**
     * The static block runs at class initialization, before any instance field initializer such as
     * this one reads strings[0].
     */
    protected JButton okButton = new JButton(strings[0]);
    protected JList list = new JList();
    protected DataProcessor provider;
    /**
     * Must keep the JList's order, since valueChanged maps the selected index straight back into
     * this list.
     */
    protected ArrayList<String> items = new ArrayList<String>();

    public ItemPickerDialog(Frame owner, String title, DataProcessor provider) {
        super(owner, title, true);
        try {
            this.provider = provider;
            getContentPane().setLayout(new BorderLayout());

            getContentPane().add(new JScrollPane(list), strings[2]);
            list.addListSelectionListener(this);
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            items = provider.getItems();
            list.setListData(items.toArray());

            buttonPanel.addSpacing(12);
            buttonPanel.addComponent(okButton, 0);
            buttonPanel.addSpacing(12);

            okButton.addActionListener(this);
            getContentPane().add(buttonPanel, strings[1]);

            // Closing from the window frame disposes without touching selection, so it keeps its
            // earlier value.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setSize(300, 380);
            setLocationRelativeTo(null);
            setVisible(true);
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    /**
     * getSelectedIndex gives -1 when nothing is selected, and that case is ignored; clicking the
     * third row gives i = 2 and stores items.get(2).
     */
    public void valueChanged(ListSelectionEvent e) {
        try {
            int i = list.getSelectedIndex();
            if (i >= 0) {
                Application.getInstance().selection = items.get(i);
                dispose();
            }
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
             if (e.getSource() == okButton) {
                Application.getInstance().selection = null;
                dispose();
            }
        } catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }

    private static final String[] strings;

    // Decodes the string table; every character is XORed with a five-value key.
    static {
        String[] decodedStrings = new String[3];
        String string = "";
        String[] arr = decodedStrings;
        int i = 0;
        int state = -1;
        decode:
        while (true) {
            int prevState = state;
            char[] data = string.toCharArray();
            int length = data.length;
            int pos = 0;
            while (pos < length) {
                // The key cycles on pos % 5, and remainders 3 and 4 share the same value.
                data[pos] = (char)(data[pos] ^ (char)(pos % 5 == 0 ? 126 : pos % 5 == 1 ? 109 : pos % 5 == 2 ? 16 : pos % 5 == 3 ? 48 : 48));
                pos += 1;
            }
            String deobfString = new String(data).intern();
            // Passes run in order: state -1 fills index 0, state 0 fills index 1, and state 1
            // fills index 2, publishes the array and leaves the loop.
            switch (prevState) {
                case 0:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 2;
                    string = "";
                    state = 1;
                    break;
                case 1:
                    arr[i] = deobfString;
                    strings = decodedStrings;
                    break decode;
                default:
                    arr[i] = deobfString;
                    arr = decodedStrings;
                    i = 1;
                    string = "";
                    state = 0;
                    break;
            }
        }
    }
}
