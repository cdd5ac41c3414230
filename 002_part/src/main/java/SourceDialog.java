/*
 * A modal dialog that collects three thresholds, two depth-style limits and an output path, then
 * submits them as a FileExportTask to AppContext. The constructor looks up an Item through
 * ChartFactory, uses its top and bottom for an info row and to prefill two fields, builds the form
 * and shows itself. Because the dialog is application-modal, setVisible blocks, so the constructor
 * returns only after the dialog is disposed. actionPerformed handles the browse, OK and cancel
 * buttons.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SourceDialog extends JDialog implements ActionListener, ValueListener {
    private static final String[] texts= {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    // XOR-decodes a scrambled string literal with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 3; break;
                case 1: key = 86; break;
                case 2: key = 100; break;
                case 3: key = 76; break;
                default: key = 62; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SourceDialog() {
        try {
            this.getContentPane().setLayout(new BorderLayout());


            // If this lookup returns null, the getTop call throws and the catch logs it, so the
            // dialog is never shown.
            source = ChartFactory.lookup(texts[2], true, true);
            double topLimit=source.getTop();

            // Both ends are truncated to int, so a top of 1234.7 shows as 1234.
            String info=Integer.toString((int)source.getTop()) + texts[14]+  Integer.toString((int)source.getBottom());

            GridPanel formPanel =new GridPanel(Orientation.Vertical, 0, null );
            JComponent p0= formPanel.addTitle(texts[18], 0, 0);
            p0.setForeground(Color.blue);

            FormLayout formLayout=  formPanel.addForm(3, texts[8], 0);
            int row =0;
            formLayout.addRow(row++,new JLabel(texts[5]), firstLimit);
            formLayout.addRow(row++,new JLabel(texts[20]), new JLabel(info));
            formLayout.addRow(row++,new JLabel(texts[21]), fourthLimit);
            formLayout.addRow(row++,new JLabel(texts[12]), secondLimit);
            formLayout.addRow(row++,new JLabel(texts[16]), fifthLimit);
            formLayout.addRow(row++,new JLabel(texts[19]), thirdLimit);
            // With a top of 1000 the prefills are 800.0 and 200.0. Both fall inside the ranges
            // used on OK: the baseline range is 800 down to -1000, and the floor range is 700 down
            // to -1200.
            fourthLimit.setText(Double.toString(topLimit-200.0));
            fifthLimit.setText(Double.toString(topLimit-800.0));


            GridPanel filePanel= formPanel.addGroup(3, texts[6], 0);
            filePanel.addItem(nameField,10);
            // The field is disabled, so a path can only come from the browse button.
            nameField.setEnabled(false);
            browseButton=filePanel.addButton(texts[0], this, 0);

            GridPanel buttonsPanel= new GridPanel(Orientation.Horizontal, 3, null );
            buttonsPanel.addItem(  okButton, 0);
            buttonsPanel.addItem(  cancelButton, 0);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            buttonsPanel.addSpacing(10);

            // Both texts entries are passed as BorderLayout constraint strings.
            this.getContentPane().add(formPanel,texts[13]);
            this.getContentPane().add(buttonsPanel,texts[1]);

            LayoutUtil.apply(buttonsPanel, -2, null, true);
            LayoutUtil.apply(formPanel, -2, null, true);

            // Blocks input to every other window of the application while the dialog is open.
            this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.pack();
            // Keeps the height computed by pack but fixes the width at 400.
            this.setSize(400,this.getSize().height);
            this.setTitle(texts[15]);
            this.setLocationRelativeTo(null);

            this.setVisible(true);
            this.requestFocus();

        } catch(Exception ex) {ErrorLog.log(ex);}
    }

    public void onValueChanged(Object sender, Object data) {

    }

    protected boolean isSaveEnabled() {
        return true;
    }

    /**
     * Field initializers run before the constructor body, so these fields exist when the form adds
     * them.
     */
    protected JTextField firstLimit=  new JTextField(texts[11]);
    protected JTextField secondLimit= new JTextField(texts[17]);
    protected JTextField thirdLimit= new JTextField(texts[9]);
    protected JTextField fourthLimit= new JTextField(texts[3]);
    protected JTextField fifthLimit= new JTextField(texts[7]);

    protected JButton okButton= new JButton(texts[4]);
    protected JButton cancelButton= new JButton(texts[10]);
    protected JTextField nameField =new JTextField("");
    protected  DialogPanel dialogPanel;
    protected JButton browseButton;

    protected  Item source;

    public void actionPerformed(ActionEvent ev) {
        try {
            if (ev.getSource()==browseButton){
                String f = FileDialogs.choose(texts[22]);
                // A cancelled choice leaves the previous path in place.
                if (f==null) return;
                nameField.setText(f);
                return;
            }

            if(ev.getSource()==okButton) {
                AppContext app= AppContext.getInstance();
                double baseline=source.getTop();
                FileExportTask t= new FileExportTask();

                // Each line's bounds are computed from the value parsed just before it, so these
                // lines must stay in this order. A threshold1 of 3000 gives threshold2 the bounds
                // 3300 and 13000. The baseline bounds are taken from the source top and the floor
                // bounds from the baseline.
                t.threshold1 =NumberParser.parse(firstLimit, 3000.0, 300.0,10000.0);
                t.threshold2 =NumberParser.parse(secondLimit, 6000.0, t.threshold1+300.0,t.threshold1+10000.0);
                t.threshold3 =NumberParser.parse(thirdLimit, 8000.0, t.threshold2+300.0,t.threshold2+10000.0);
                t.baseline =NumberParser.parse(fourthLimit, -2000.0, baseline-2000.0,baseline-100.0);
                t.floor =NumberParser.parse(fifthLimit, -4000.0, t.baseline-2000.0,t.baseline-100.0);
                t.filePath =nameField.getText();
                t.includeDerived=true;
                // With no path the built task is dropped, and the dialog stays open so the user
                // can browse.
                if (t.filePath.isEmpty()) return;

                // The task is submitted before the dialog is disposed, which releases the blocked
                // constructor.
                app.submit(t);
                this.dispose();
            }

            if(ev.getSource()==cancelButton) {
                this.dispose();
            }


        } catch(Exception ex) { ErrorLog.log(ex); }
    }

}
