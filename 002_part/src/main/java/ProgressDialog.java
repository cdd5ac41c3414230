import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Timer;

public class ProgressDialog extends JDialog implements ActionListener, ApplyListener {

    protected JProgressBar progressBar = new JProgressBar();
    protected JTextField messageField = new JTextField("");
    protected Action session;
    protected boolean finished = false;
    protected Timer timer = new Timer(100, this);
    protected int ticks = 0;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] arrstring = new String[4];
        String[] stringArray = arrstring;
        int n = 0;
        String string = "";
        int n2 = -1;
        decode: while (true) {
            int n3 = n2;
            char[] arrc = string.toCharArray();
            int n4 = arrc.length;
            int n6 = 0;
            int n5;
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
                        switch (n6 % 5) {
                            case 0: {
                                c2 = '2';
                                break;
                            }
                            case 1: {
                                c2 = 'E';
                                break;
                            }
                            case 2: {
                                c2 = '\u0002';
                                break;
                            }
                            case 3: {
                                c2 = '.';
                                break;
                            }
                            default: {
                                c2 = 'e';
                            }
                        }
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
                if (n4 <= n6) {
                    String decoded = new String(arrc).intern();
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

    public ProgressDialog(Action action, String string) {
        try {
            this.session = action;
            this.getContentPane().setLayout(new BorderLayout());
            GridPanel gridPanel = new GridPanel(Orientation.Vertical, 3, null);
            gridPanel.addComponent(this.messageField, 0);
            gridPanel.addComponent(this.progressBar, 0);
            this.progressBar.setMinimum(0);
            this.progressBar.setMaximum(1000);
            this.getContentPane().add(gridPanel, strings[3]);
            this.timer.start();
            this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            this.setDefaultCloseOperation(2);
            this.pack();
            this.setSize(this.getSize().width + 300, this.getSize().height);
            this.setTitle(string);
            this.setLocationRelativeTo(null);
            this.setVisible(true);
            this.requestFocus();
            return;
        }
        catch (Exception exception) {
            ErrorLog.log(exception);
        }
    }

    @Override
    public void setProgress(double d) {
        try {
            d = Math.min(Math.max(d, 0.0), 99.99);
            this.progressBar.setValue((int)(10.0 * d));
            this.progressBar.paintImmediately(0, 0, 500, 30);
            return;
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    public void setMessage(String string) {
        try {
            this.messageField.setText(string);
            this.messageField.paintImmediately(0, 0, 500, 30);
            return;
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            if (actionEvent.getSource() == this.timer) {
                System.out.println(strings[0] + this.ticks);
                ++this.ticks;
                // The work starts on the third timer tick, once the dialog is showing.
                if (this.ticks >= 3) {
                    this.timer.stop();
                    this.timer = null;
                    if (!this.finished) {
                        try {
                            this.finished = true;
                            this.session.execute(AppContext.getInstance().getConfiguration().getCurrent(), this);
                            System.out.println(strings[1]);
                            this.dispose();
                            if (RuntimeState.mode == 0) return;
                        }
                        catch (Exception exception) {
                            throw exception;
                        }
                    }
                    try {
                        System.out.println(strings[2]);
                        this.dispose();
                    }
                    catch (Exception exception) {
                        throw exception;
                    }
                }
            }
            return;
        }
        catch (Exception exception) {
            ErrorLog.log(exception);
            return;
        }
    }
}
