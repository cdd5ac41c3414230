import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FilePickerPanel extends GridPanel implements Configurable, ActionListener {
    protected DocumentHost host;
    protected ChangeNotifier progress;
    protected JTextField pathField;
    protected JButton browseButton;
    protected JButton openButton;
    protected JButton saveButton;
    protected JLabel statusLabel;
    protected JLabel hintLabel;

    public FilePickerPanel(DocumentHost presenter) {
        super(Orientation.Vertical, 3, null);
        this.progress = new ChangeNotifier();
        this.pathField = new JTextField("");
        this.statusLabel = new JLabel(" ");
        this.hintLabel = new JLabel(" ");
        try {
            this.host = presenter;
            String headerText;
            JLabel headerLabel = new JLabel(headerText = strings()[5]);
            headerLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            this.addItem(headerLabel, 0);
            this.addGap(30);
            GridPanel openRow = this.addRow(0, strings()[6], 0);
            openRow.addItem(this.pathField, 10);
            this.pathField.setEditable(false);
            GridPanel buttonsRow = this.addRow(0, null, 0);
            this.openButton = buttonsRow.addButton(strings()[8], this, 0);
            this.browseButton = buttonsRow.addButton(strings()[4], this, 0);
            buttonsRow.addFiller(10);
            this.addItem(this.hintLabel, 0);
            this.addGap(30);
            GridPanel saveRow = this.addRow(0, strings()[7], 0);
            this.saveButton = saveRow.addButton(strings()[3], this, 0);
            saveRow.addItem(this.statusLabel, 10);
            this.addFiller(10);
        } catch (Exception ex) {
            ErrorLog.log(ex);
            return;
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public ChangeNotifier getProgress() {
        return this.progress;
    }

    @Override
    public boolean validateInput() {
        try {
            this.saveButton.setEnabled(false);
            this.statusLabel.setText("");
            if (!this.host.document.isReady()) {
                this.hintLabel.setForeground(Color.red);
                this.hintLabel.setText(strings()[11]);
                return false;
            }
            this.hintLabel.setText(" ");
            if (this.host.document.isSaveable()) {
                try {
                    this.saveButton.setEnabled(true);
                    this.statusLabel.setForeground(Color.blue);
                    this.statusLabel.setText(strings()[10]);
                    if (DocumentHost.state == 0) {
                        return true;
                    }
                } catch (Exception ex) {
                    throw ex;
                }
            }
            try {
                this.statusLabel.setForeground(Color.red);
                this.statusLabel.setText(strings()[9]);
                return true;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            ErrorLog.log(ex);
            return false;
        }
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void refreshState() {
        try {
            this.validateInput();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            if (ev.getSource() == this.saveButton) {
                this.progress.notifyChange(this, strings()[0]);
                return;
            }
            if (ev.getSource() == this.browseButton) {
                String path = FileDialogs.selectPath(FileTypes.extensions);
                if (path == null) {
                    return;
                }
                this.host.document.reset();
                this.host.document.clear();
                this.host.document.setPath(path);
                this.pathField.setText(path);
                this.validateInput();
                return;
            }
            if (ev.getSource() != this.openButton) {
                return;
            }
            FileNameExtensionFilter filter = new FileNameExtensionFilter(strings()[2], FileTypes.extensions);
            String path = FileDialogs.selectFile(strings()[1], filter);
            if (path == null) {
                return;
            }
            this.host.document.load(path);
            this.pathField.setText(this.host.document.getPath());
            this.validateInput();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    // Decodes the XOR-encoded UI strings.
    private static String[] strings() {
        String[] result = new String[12];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                char key;
                switch (i % 5) {
                    case 0: {
                        key = '<';
                        break;
                    }
                    case 1: {
                        key = 'y';
                        break;
                    }
                    case 2: {
                        key = '!';
                        break;
                    }
                    case 3: {
                        key = '/';
                        break;
                    }
                    default: {
                        key = '\u000e';
                        break;
                    }
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            String decoded = new String(chars).intern();
            switch (state) {
                case 0: {
                    target[index] = decoded;
                    target = result;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                }
                case 1: {
                    target[index] = decoded;
                    target = result;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                }
                case 2: {
                    target[index] = decoded;
                    target = result;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue;
                }
                case 3: {
                    target[index] = decoded;
                    target = result;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                }
                case 4: {
                    target[index] = decoded;
                    target = result;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                }
                case 5: {
                    target[index] = decoded;
                    target = result;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue;
                }
                case 6: {
                    target[index] = decoded;
                    target = result;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                }
                case 7: {
                    target[index] = decoded;
                    target = result;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue;
                }
                case 8: {
                    target[index] = decoded;
                    target = result;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue;
                }
                case 9: {
                    target[index] = decoded;
                    target = result;
                    index = 11;
                    encoded = "";
                    state = 10;
                    continue;
                }
                case 10: {
                    target[index] = decoded;
                    return result;
                }
                default: {
                    target[index] = decoded;
                    target = result;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
                }
            }
        }
    }
}
