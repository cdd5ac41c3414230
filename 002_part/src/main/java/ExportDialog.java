/*
 * Shows a modal dialog that writes selected columns of three tables into one delimited text file.
 * showDialog fills the three lists with column names and opens the dialog. The OK button runs
 * exportSelection, which turns each list's selection into ExportColumn entries and writes a header
 * row. It then writes one data row per row of the line table, finding the matching spectral and
 * prep rows through two buffers. The label lists loaded by loadLists are shared with the export,
 * because selected list indices are resolved against them.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

public class ExportDialog extends JDialog implements ActionListener, ItemListener, ApplyListener, ValueListener {
    /**
     * Built from the static strings table, which is already filled when this initializer runs
     * because static initialization finishes before any instance is created.
     */
    protected JButton okButton = new JButton(strings[16]);
    protected JButton cancelButton = new JButton(strings[10]);
    protected DialogPanel fileChooser;
    protected JList firstList = new JList();
    protected JList secondList = new JList();
    protected JList thirdList = new JList();
    /**
     * The maximum is set to 1000 in the constructor, so setProgress can map a percentage to tenths
     * of a percent.
     */
    protected JProgressBar progressBar = new JProgressBar();
    /**
     * Reset by showDialog and set true only after the whole file has been written and closed.
     * Because the dialog is modal, callers can read it once showDialog returns.
     */
    public boolean done = false;
    /**
     * Labels shown in firstList. Selected indices of the list are used as positions in this list,
     * so it must stay in step with the list data.
     */
    protected ArrayList<String> firstItems;
    protected ArrayList<String> secondItems;
    protected ArrayList<String> thirdItems;

public ExportDialog() {
    try {
        getContentPane().setLayout(new BorderLayout());
        GridPanel positionPanel = new GridPanel(Orientation.Vertical, 3, null);
        fileChooser = new DialogPanel(false, false, 0, strings[13], null);
        fileChooser.mustExist = false;
        positionPanel.addItem(fileChooser, 0);

        FormLayout mainLayout = positionPanel.addForm(3, null, 10);
        mainLayout.addCell(new JLabel(strings[11]), 0, 0, 0.0, 5.0);
        mainLayout.addCell(new JScrollPane(firstList), 1, 0, 10.0, 5.0);

        mainLayout.addCell(new JLabel(strings[12]), 0, 1, 0.0, 5.0);
        mainLayout.addCell(new JScrollPane(secondList), 1, 1, 10.0, 5.0);

        mainLayout.addCell(new JLabel(strings[15]), 0, 2, 0.0, 5.0);
        mainLayout.addCell(new JScrollPane(thirdList), 1, 2, 10.0, 5.0);

        progressBar.setMaximum(1000);
        positionPanel.addItem(progressBar, 0);

        GridPanel southPanel = new GridPanel(Orientation.Horizontal, 3, null);
        southPanel.addItem(okButton, 0);
        southPanel.addItem(cancelButton, 0);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        southPanel.addSpace(10);

        getContentPane().add(positionPanel, strings[9]);
        getContentPane().add(southPanel, strings[8]);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        pack();
        // After pack the dialog is widened by 50 pixels and heightened by 400, giving the three
        // scrolling lists room.
        setSize(getSize().width + 50, getSize().height + 400);

        setTitle(strings[14]);
        setLocationRelativeTo(null);
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

public void showDialog() {
    try {
        done = false;
        loadLists();
        progressBar.setValue(0);
        // With application modality this call blocks until the dialog is hidden or disposed.
        setVisible(true);
        requestFocus();
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

@Override
public void setProgress(double percent) {
    try {
        // Clamped to 0 to 99.99, so the bar value stays within 0 to 999, just under the maximum of
        // 1000. For example, 50 becomes 500 and 120 becomes 999.
        percent = Math.min(Math.max(percent, 0), 99.99);
        progressBar.setValue((int) (10 * percent));
        // The export runs on the event thread from actionPerformed, so an ordinary repaint would
        // wait until it finished. The bar is painted at once over a fixed 500 by 30 pixel area.
        progressBar.paintImmediately(0, 0, 500, 30);
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

public void showMessage(String message) {
}

protected DataProcessor getModel() {
    try {
        AppContext context = AppContext.getInstance();
        return context.getProcessor();
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
    // Reached only when the lookup threw. The exception has been logged, and callers get null.
    return null;
}

protected void loadLists() {
    try {
        AppContext context = AppContext.getInstance();
        // The third list comes from the line model's table, and the other two come from the
        // processor, using two different group keys from the strings table.
        thirdItems = context.getLineModel().getTable().getColumnNames();
        thirdList.setListData(thirdItems.toArray());
        firstItems = getModel().getColumnNames(strings[0]);
        firstList.setListData(firstItems.toArray());
        secondItems = getModel().getColumnNames(strings[1]);
        secondList.setListData(secondItems.toArray());
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

@Override
public void itemStateChanged(ItemEvent itemEvent) {
}

/**
 * Resolves each selected row of the list to its label, then to the column index and column info in
 * the table. It returns an empty list when the selection array is null, and null if any lookup
 * throws. The abort flag is read once on entry, and when it is set the loop ends after the first
 * selected entry.
 */
public ArrayList<ExportColumn> collectSelectedLines(ArrayList<String> labels, JList<String> list, DataTable2 table) {
    boolean flag = Settings3.abortLoops;
    try {
        ArrayList<ExportColumn> items = new ArrayList<ExportColumn>();
        int[] indices = list.getSelectedIndices();
        if (indices == null) {
            return items;
        }
        int i = 0;
        do {
            if (i >= indices.length) {
                break;
            }
            ExportColumn item = new ExportColumn(this);
            item.name = labels.get(indices[i]);
            item.column = table.getColumnIndex(item.name);
            item.columnInfo = table.getColumnInfo(item.column);
            items.add(item);
            i++;
        }
        while (!flag);
        return items;
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
    return null;
}

/**
 * Same steps as collectSelectedLines, but for a DataTable instead of a DataTable2.
 */
public ArrayList<ExportColumn> collectSelected(ArrayList<String> labels, JList<String> list, DataTable table) {
    boolean flag = Settings3.abortLoops;
    try {
        ArrayList<ExportColumn> items = new ArrayList<ExportColumn>();
        int[] indices = list.getSelectedIndices();
        if (indices == null) {
            return items;
        }
        int i = 0;
        do {
            if (i >= indices.length) {
                break;
            }
            ExportColumn item = new ExportColumn(this);
            item.name = labels.get(indices[i]);
            item.column = table.getColumnIndex(item.name);
            item.columnInfo = table.getColumnInfo(item.column);
            items.add(item);
            i++;
        }
        while (!flag);

        return items;
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
    return null;
}

/**
 * Fenster schliessen.
 * Exportieren.
 */
protected void exportSelection() {
    // Read once. Every loop below checks this captured value rather than the live setting.
    boolean abort = Settings3.abortLoops;
    try {
        AppContext context = AppContext.getInstance();
        DataTable2 spectraLineTable = context.getLineModel().getTable();
        // Two columns of the line table hold keys. For each line, the keys are looked up in the
        // spectra buffer and the prep buffer to find the rows to export from the other two tables.
        int outputIndex = spectraLineTable.getColumnIndex(strings[7]);
        int outputMeanIndex = spectraLineTable.getColumnIndex(strings[4]);
        DataTable spectralTable = context.getSpectraTable();
        DataTable prepTable = context.getPrepTable();
        Buffer buffer = context.getSpectraBuffer();
        Buffer prepBuffer = context.getPrepBuffer();

        ArrayList<ExportColumn> firstItems = collectSelected(this.firstItems, firstList, spectralTable);
        ArrayList<ExportColumn> secondItems = collectSelected(this.secondItems, secondList, prepTable);
        ArrayList<ExportColumn> thirdItems = collectSelectedLines(this.thirdItems, thirdList, spectraLineTable);
        String fileName = fileChooser.getPath();
        BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
        // The flag carries across all three loops, so a separator goes before every field except
        // the first field of the row, whichever groups are empty. For two first-group columns a, b
        // and one third-group column c, the header is prefix+a, sep, prefix+b, sep, prefix+c.
        boolean first = true;
        for (ExportColumn item : firstItems) {
            if (!first) {
                writer.write(strings[2]);
            }
            writer.write(strings[3] + item.name);
            first = false;
            if (abort)
                break;
        }
        for (ExportColumn item : secondItems) {
            if (!first) {
                writer.write(strings[2]);
            }
            writer.write(strings[5] + item.name);
            first = false;
            if (abort)
                break;
        }
        for (ExportColumn item : thirdItems) {
            if (!first) {
                writer.write(strings[2]);
            }
            writer.write(strings[6] + item.name);
            first = false;
            if (abort)
                break;
        }
        writer.newLine();
        for (int i = 0; i < spectraLineTable.getRowCount(); i++) {
            // buffer.indexOf returns the row of spectralTable that belongs to line i. index2 does
            // the same for prepTable.
            int index = buffer.indexOf(spectraLineTable.getValue(i, outputIndex));
            int index2 = prepBuffer.indexOf(spectraLineTable.getValue(i, outputMeanIndex));

            // Reset once per row, not per group, so the three groups form one continuous delimited
            // line.
            first = true;
            for (ExportColumn item : firstItems) {
                if (!first) {
                    writer.write(strings[2]);
                }
                writer.write(spectralTable.getValueText(index, item.column));
                first = false;
                if (abort)
                    break;
            }
            for (ExportColumn item : secondItems) {
                if (!first) {
                    writer.write(strings[2]);
                }
                writer.write(prepTable.getValueText(index2, item.column));
                first = false;
                if (abort)
                    break;
            }
            for (ExportColumn item : thirdItems) {
                if (!first) {
                    writer.write(strings[2]);
                }
                writer.write(spectraLineTable.getValueText(i, item.column));
                first = false;
                if (abort)
                    break;
            }
            // Progress updates only every 10000 rows. With 25000 rows it reports 0, 40 and 80
            // percent.
            if (i % 10000 == 0) {
                setProgress(100.0 * i / spectraLineTable.getRowCount());
            }
            writer.newLine();
            if (abort)
                break;
        }
        writer.close();
        // done is set and the dialog disposed only on success. An exception skips both, so the
        // dialog stays open and done stays false.
        done = true;
        dispose();
    }
    catch (Exception e) {
        ErrorLog.log(e);
    }
}

public void onValueChanged(Object sender, Object e) {
    // do nothing
}

@Override
public void actionPerformed(ActionEvent actionEvent) {
    try {
        if (actionEvent.getSource() == okButton) {
            exportSelection();
        }
        else if (actionEvent.getSource() == cancelButton) {
            dispose();
        }
    }
    catch (Exception e) {
        // Restores the normal cursor before logging.
        setCursor(Cursor.getDefaultCursor());
        ErrorLog.log(e);
    }
}
    /**
     * Text table holding labels, layout positions, separators and column keys, filled by decode
     * when the class loads.
     */
    private  static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // Reverses the XOR obfuscation of the string table.
    private static String decode(String text) {
        // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
        // every five characters. XOR is its own inverse, so applying the same keys again gives
        // back the input. The result is interned.
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
