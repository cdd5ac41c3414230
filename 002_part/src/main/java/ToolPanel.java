/*
 * Pairs a DatasetCanvas with controls for the current dataset: a status label, add and remove
 * buttons, a threshold filter and a branch checkbox. setDataset passes the dataset to the canvas
 * and shows the rounded length of its position offset. Changes from the canvas, and completed
 * filter runs, are passed on to this panel's listeners through dispatcher. The checkbox mirrors
 * AppContext.branchEnabled in both directions: clicking it writes the flag and posts
 * UpdateBranchOptionChanged, and handleEvent reads the flag back when that event arrives.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ToolPanel extends GridPanel implements ActionListener, ValueListener, Described {
    protected DatasetCanvas canvas;
    protected JButton addButton;
    protected JButton removeButton;
    protected JLabel statusLabel = new JLabel("", JLabel.CENTER);
    protected DataSet currentDataset;
    protected Flags4 viewState;
    protected JTextField thresholdField = new JTextField(strings[3]);
    protected JButton filterButton;
    protected JCheckBox branchOption = new JCheckBox(strings[1]);
    /**
     * Notifies listeners of this panel when the canvas reports a change or filterItems has marked
     * values.
     */
    protected ChangeNotifier dispatcher = new ChangeNotifier();

public ToolPanel() {
    super(Orientation.Horizontal, 0, null);
    try {
        AppContext context = AppContext.getInstance();
        canvas = new DatasetCanvas();
        canvas.getNotifier().addListener(this);
        addItem(canvas, 10);

        GridPanel toolPanel = addPanel(4, null, 0);
        toolPanel.addItem(statusLabel, 0);
        statusLabel.setForeground(Color.blue);
        statusLabel.setBorder(BorderFactory.createRaisedBevelBorder());
        addButton = toolPanel.createButton(strings[2], this, 0);
        removeButton = toolPanel.createButton(strings[7], this, 0);

        GridPanel filterPanel = toolPanel.addPanel(0, null, 0);
        filterPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        filterButton = filterPanel.createButton(strings[8], this, 0);
        filterPanel.addLabeledField(new JLabel(strings[0]), 0, thresholdField, 9);
        toolPanel.addSpace(10);
        toolPanel.addText(strings[5], 2, 0);
        toolPanel.addSpace(10);
        GridPanel optionPanel = toolPanel.addPanel(0, null, 0);
        optionPanel.addItem(new JLabel(strings[4]), 0);
        optionPanel.addItem(new JLabel(strings[6]), 0);
        optionPanel.addItem(branchOption, 0);
        branchOption.addActionListener(this);
        branchOption.setSelected(context.branchEnabled);
        LayoutUtil.configure(this, -2, null, true);
        // Registered on the event bus, so handleEvent also receives the option event this panel
        // posts itself.
        EventBus.getInstance().register(this);
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

public ChangeNotifier getDispatcher() {
    return dispatcher;
}

public void handleEvent(EventType eventType, Object sender, Object arg) {
    try {
        if (eventType == EventType.UpdateBranchOptionChanged) {
            AppContext context = AppContext.getInstance();
            // Reads the shared flag back, keeping every registered panel's checkbox in step with
            // the context.
            branchOption.setSelected(context.branchEnabled);
        }
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

public void setViewState(Flags4 state) {
    viewState = state;
    // The state is also kept in viewState and handed to the canvas, which draws with it.
    canvas.setViewState(state);
    repaint();
}

public void onValueChanged(Object sender, Object args) {
    try {
        // Events from the canvas are passed on with this panel as the sender. Events from other
        // senders are ignored.
        if (sender == canvas)
            dispatcher.fire(this, null);
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

public void setDataset(DataSet dataset) {
    try {
        currentDataset = dataset;
        canvas.setDataset(dataset);
        if (currentDataset != null) {
            Position position = currentDataset.getPosition();
            // Length of the offset (dx, dy), with 1e-6 added under the root to keep it above zero.
            // The text rounds half up via (int)(0.5 + z): dx 3 and dy 4 give about 5.0000001,
            // shown as 5.
            double z = Math.sqrt(1e-6 + position.dx * position.dx + position.dy * position.dy);
            double degree = (180 * Math.atan2(position.dy, position.dx)) / 3.1416;
            statusLabel.setText(strings[12] + Integer.toString((int) (0.5 + z)) + strings[13]);
        }
        else
            statusLabel.setText(" ");
        repaint();
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

protected void filterItems() {
    boolean stop = LoopControl.abortLoops;
    try {
        if (currentDataset == null) {
            return;
        }
        IntArray resultIndex = new IntArray();
        // The threshold is parsed from the text field by NumberParser.readDouble, with the values
        // 20, 5 and 500 passed along.
        float threshold = (float) NumberParser.readDouble(thresholdField, 20, 5, 500);
        int predIndex = currentDataset.getSchema().indexOf(strings[11], strings[10]);
        int predMuIndex = currentDataset.getSchema().indexOf(strings[11], strings[9]);
        int matchCount = 0;
        // The dataset is refreshed through the service before the loop reads each item's stats.
        DatasetService.getInstance().update(currentDataset);
        for (int i = 0; i < currentDataset.getItemCount(); i++) {
            ItemStats values = currentDataset.getItem(i).getStats();
            // An item matches only if it has at least one counted value and its value is strictly
            // above the threshold. With a threshold of 20, a value of 25 matches and 20 does not.
            if (values.count >= 1) {
                if (values.value > threshold) {
                    currentDataset.getItem(i).getValues().set(predIndex, -9999.0F);
                    // The integer in the second schema column is used as a row number in the line
                    // table, and each matching row is collected in resultIndex.
                    int nameIndex = currentDataset.getItem(i).getValues().getInt(predMuIndex);
                    resultIndex.set(matchCount++, nameIndex);
                }
            }
            if (stop) break;
        }
        if (matchCount > 0) {
            AppContext context = AppContext.getInstance();
            DataTable2 spectraLineTable = context.getLineModel().getTable();
            int predIndex2 = spectraLineTable.getColumnIndex(strings[10]);
            if (matchCount >= 2) {
                // Only the first matchCount entries are sorted, so the line table rows are updated
                // in ascending order.
                resultIndex.sort(matchCount);
            }
            for (int i = 0; i < matchCount; i++) {
                int row = resultIndex.get(i);
                // The same -9999 marker written into the dataset item is written into the matching
                // column of the line table. The table is refreshed and listeners are notified
                // once, after the loop.
                spectraLineTable.setValue(row, predIndex2, -9999.0F);
                if (stop) break;
            }
            spectraLineTable.refresh();
            dispatcher.fire(this, null);
        }
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

@Override
public void actionPerformed(ActionEvent actionEvent) {
    try {
        AppContext context = AppContext.getInstance();
        if (actionEvent.getSource() == branchOption) {
            context.branchEnabled = branchOption.isSelected();
            EventBus.post(EventType.UpdateBranchOptionChanged, this, null);
        }
        else if (actionEvent.getSource() == filterButton) {
            filterItems();
        }
        else if (actionEvent.getSource() == removeButton) {
            // Both counts are checked separately, so remove can clear Raman and fluorescence
            // entries in one click.
            int numRaman = Bootstrap.getRamanCount(currentDataset);
            int numFlore = Bootstrap.getFluorescenceCount(currentDataset);
            if (numRaman >= 1) {
                context.removeRaman(currentDataset, numRaman);
            }
            if (numFlore >= 1) {
                context.removeFluorescence(currentDataset, numFlore);
            }
        }
        else if (actionEvent.getSource() == addButton) {
            Position position = currentDataset.getPosition();
            // The new entry is placed at the origin plus the offset: x0 10 and dx 2 give x 12.
            double x = position.x0 + position.dx;
            double y = position.y0 + position.dy;
            int numRaman = Bootstrap.getRamanCount(currentDataset);
            int numFlore = Bootstrap.getFluorescenceCount(currentDataset);
            // Fluorescence takes precedence: when both counts are at least one, only fluorescence
            // is added.
            if (numFlore >= 1) {
                context.addFluorescence(numFlore, x, y);
            }
            else if (numRaman >= 1) {
                context.addRaman(numRaman, x, y);
            }
        }
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}
    /**
     * Text table holding labels, initial field text and schema keys, filled by decode when the
     * class loads and before the instance fields that read it are initialized.
     */
    private  static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // Reverses the XOR obfuscation of the string table.
    private static String decode(String text) {
        // Each character is XORed with one of five position-dependent keys (position modulo 5).
        // The five keys differ from those of the export dialog, and the resulting strings are
        // interned.
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
