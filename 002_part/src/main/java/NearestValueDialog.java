/*
 * Fills one numeric output column of the primary or secondary data table. For each of its rows,
 * the dialog takes the value from the nearest point in a user-chosen database table. The user
 * picks the output column, the source table, its x, y and value columns, and a minimum value
 * threshold. Changing the source table refreshes the three column selectors through onValueChanged
 * and refreshList. OK runs computeNearest, and the dialog closes only if that call returns true.
 * All labels, layout constraints, column names, the query template and the error text come from
 * the static strings table.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Listens to its own table-name selector through ValueListener and to its two buttons through
 * ActionListener.
 */
public class NearestValueDialog extends JDialog implements ValueListener, ActionListener {
    /**
     * Compared case-insensitively against strings[0] and strings[2] to decide which application
     * table is written.
     */
    protected String tableType;
    /**
     * Cached application context, set once in the constructor and used for the database, the
     * processor and the two target tables.
     */
    protected AppContext dataStore;
    protected JButton cancelButton = new JButton(strings[8]);
    protected JButton okButton = new JButton(strings[9]);
    protected SelectorCombo nameSelector = new SelectorCombo();
    protected SelectorCombo valueSelector = new SelectorCombo();
    protected SelectorCombo xSelector = new SelectorCombo();
    protected SelectorCombo ySelector = new SelectorCombo();
    /**
     * The threshold field starts with text from the strings table. Its content is read only when
     * OK is pressed.
     */
    protected JTextField thresholdField = new JTextField(strings[10]);
    protected SelectorCombo outputSelector = new SelectorCombo();
    /**
     * Twenty-one entries, indexed 0..20, filled once by the static block below.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        // Same construction as in the other dialogs: each source string is transformed one
        // character at a time with a five-key cycle chosen by position modulo 5, interned, and
        // stored in the next slot.
        String[] decoded = new String[21];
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
                                key = 3;
                                break;
                            case 1:
                                key = 49;
                                break;
                            case 2:
                                key = 79;
                                break;
                            case 3:
                                key = 44;
                                break;
                            default:
                                key = 77;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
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
                    // The initial step -1 writes slot 0 and step k writes slot k+1. Step 19 writes
                    // slot 20, the last one, and assigns the finished array to strings.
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
                            target = decoded;
                            slot = 7;
                            source = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            source = "";
                            step = 7;
                            continue outer;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            source = "";
                            step = 8;
                            continue outer;
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            source = "";
                            step = 9;
                            continue outer;
                        case 9:
                            target[slot] = value;
                            target = decoded;
                            slot = 11;
                            source = "";
                            step = 10;
                            continue outer;
                        case 10:
                            target[slot] = value;
                            target = decoded;
                            slot = 12;
                            source = "";
                            step = 11;
                            continue outer;
                        case 11:
                            target[slot] = value;
                            target = decoded;
                            slot = 13;
                            source = "";
                            step = 12;
                            continue outer;
                        case 12:
                            target[slot] = value;
                            target = decoded;
                            slot = 14;
                            source = "";
                            step = 13;
                            continue outer;
                        case 13:
                            target[slot] = value;
                            target = decoded;
                            slot = 15;
                            source = "";
                            step = 14;
                            continue outer;
                        case 14:
                            target[slot] = value;
                            target = decoded;
                            slot = 16;
                            source = "";
                            step = 15;
                            continue outer;
                        case 15:
                            target[slot] = value;
                            target = decoded;
                            slot = 17;
                            source = "";
                            step = 16;
                            continue outer;
                        case 16:
                            target[slot] = value;
                            target = decoded;
                            slot = 18;
                            source = "";
                            step = 17;
                            continue outer;
                        case 17:
                            target[slot] = value;
                            target = decoded;
                            slot = 19;
                            source = "";
                            step = 18;
                            continue outer;
                        case 18:
                            target[slot] = value;
                            target = decoded;
                            slot = 20;
                            source = "";
                            step = 19;
                            continue outer;
                        case 19:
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
     * tableType must be set before the output selector is filled, because getOutputColumns depends
     * on it.
     */
    public NearestValueDialog(String tableType) {
        try {
            this.tableType = tableType;
            dataStore = AppContext.getInstance();
            this.getContentPane().setLayout(new BorderLayout());

            GridPanel centerPanel = new GridPanel(Orientation.Vertical,3,null);
            // The output column list comes from the processor for this table type and is loaded
            // only here, not again in showDialog().
            centerPanel.addSection(Orientation.Vertical,3, strings[19],0).addComponent(outputSelector,0);
            outputSelector.setItems(dataStore.getProcessor().getOutputColumns(tableType));

            // count gives each form row a consecutive index from 0 to 4, in the order the rows are
            // added.
            FormLayout section2 = centerPanel.addForm(3, strings[15],0);

            int count = 0;
            section2.addRow(count++,new JLabel(strings[20]),nameSelector);
            section2.addRow(count++,new JLabel(strings[12]),xSelector);
            section2.addRow(count++,new JLabel(strings[13]),ySelector);
            section2.addRow(count++,new JLabel(strings[18]),valueSelector);
            section2.addRow(count++,new JLabel(strings[16]),thresholdField);
         
            // The listener is registered before the table names are loaded, so later changes to
            // the table selection repopulate the column selectors.
            nameSelector.getNotifier().addListener(this);
            nameSelector.setItems(dataStore.getDatabase().getTableNames());
            String name=nameSelector.getValue();
            dataStore.getDatabase().getColumnNames(name);

            GridPanel buttonPanel = new GridPanel(Orientation.Horizontal,3,null);
            buttonPanel.addSpacing(10);
            buttonPanel.addComponent(okButton,0);
            buttonPanel.addComponent(cancelButton,0);
            buttonPanel.addSpacing(10);

            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            // The second argument is the BorderLayout constraint for each panel.
            this.getContentPane().add(centerPanel,strings[14]);
            this.getContentPane().add(buttonPanel,strings[11]);

            this.setModalityType(ModalityType.APPLICATION_MODAL);
            this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            pack();
            // Fills the x, y and value selectors for the initially selected table before the width
            // is adjusted.
            refreshList();
            // Widens the packed preferred size by 200 pixels and keeps the height.
            setSize(this.getSize().width + 200,this.getSize().height);
            this.setTitle(strings[17]);
            this.setLocationRelativeTo(null);
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    /**
     * Reloads the table names on each showing, so tables created since construction appear. The
     * dialog is modal, so this call blocks until it closes.
     */
    public void showDialog() {
        try {
            // A failure while reloading is swallowed here, so the dialog still opens with its
            // previous lists.
            try {
                nameSelector.setItems(dataStore.getDatabase().getTableNames());
                refreshList();
            } catch(Exception err) {
            }

            this.setVisible(true);
            this.requestFocus();
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    /**
     * All three column selectors get the same list, the columns of the currently selected table.
     * An exception is logged and leaves the old lists in place.
     */
    protected void refreshList() {
        try {
            String name=nameSelector.getValue();
            ArrayList columns=dataStore.getDatabase().getColumnNames(name);
            valueSelector.setItems(columns);
            xSelector.setItems(columns);
            ySelector.setItems(columns);
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    /**
     * Returns the application's processor, or null if the lookup throws.
     */
    protected DataProcessor getStore() {
        try {
            return AppContext.getInstance().getProcessor();
        }
        catch(Exception err) {
            ErrorLog.log(err);
            return null;
        }
    }

    /**
     * Only changes from nameSelector matter here. Events from any other sender are ignored.
     */
    public void onValueChanged(Object sender,Object requestor) {
        try {
            if(sender != nameSelector) {
                return;
            }

            refreshList();
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }

    /**
     * Returns true after writing the output column and false after a rejected choice or any
     * exception, which actionPerformed uses to keep the dialog open.
     */
    protected boolean computeNearest() {
        // The guard is read once. If it is nonzero, both loops stop after their first iteration,
        // so only row 0 is compared against source row 0.
        int requestProhibitProcessing=ParameterTabs.loopGuard;
        try {
            String outputColumn=outputSelector.getValue();
            
            // Rejects an output column whose name matches any of four reserved names. Two of them,
            // strings[5] and strings[1], are read below as the target's x and y columns, and
            // overwriting them would corrupt the coordinates being matched.
            boolean isCoordinateColumn=(outputColumn.equalsIgnoreCase(strings[5]) ||
                outputColumn.equalsIgnoreCase(strings[1]) ||
                outputColumn.equalsIgnoreCase(strings[4]) ||
                outputColumn.equalsIgnoreCase(strings[6]));
           
            
            if(isCoordinateColumn) {
                // The message comes from strings[3]. Returning false keeps the dialog open so the
                // user can pick another column.
                JOptionPane.showMessageDialog(null,strings[3]," ",JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            
            // If tableType matches neither name, target stays null, getColumnIndex below throws,
            // and the catch logs it and returns false.
            DataTable target=null;
            if(tableType.equalsIgnoreCase(strings[0]))
                target=dataStore.getPrimaryTable();
            if(tableType.equalsIgnoreCase(strings[2]))
                target=dataStore.getSecondaryTable();

           
            
            String name=nameSelector.getValue();
            String xColumn=xSelector.getValue();
            String yColumn=ySelector.getValue();
            String valueColumn=valueSelector.getValue();
            double minimumThreshold=NumberParser.parseDouble(thresholdField,-1e+3,-1e+20,1e+20);
            
            // The template takes four arguments in this order: x column, y column, value column,
            // table name.
            String query=String.format(strings[7],
                xColumn,yColumn,valueColumn,name);

            DataTable table=dataStore.getDatabase().runQuery(name,query,ColumnNames.strings);
            int xIndex=table.getColumnIndex(xColumn);
            int yIndex=table.getColumnIndex(yColumn);
            int wIndex=table.getColumnIndex(valueColumn);

            
            // The target's own coordinates always come from the fixed columns strings[5] and
            // strings[1], whatever x and y columns were picked for the source table.
            int x=target.getColumnIndex(strings[5]);
            int y=target.getColumnIndex(strings[1]);
            int z=target.getColumnIndex(outputColumn);

            int i;
            for(i=0;i<target.getRowCount();i++) {
                double d1,d2,dist;

                // If no source row passes the threshold, the row is written as 0.0.
                double bestEst=0.0;

                // The sentinel is larger than any realistic squared distance, so the first
                // qualifying source row always replaces it.
                double minDist=1e+80;

                d1=target.getDouble(i,x);
                d2=target.getDouble(i,y);
                int j;
                for(j=0;j<table.getRowCount();j++) {

                    double xDiff=d1-table.getDouble(j,xIndex);
                    double yDiff=d2-table.getDouble(j,yIndex);
                    double diff=table.getDouble(j,wIndex);

                    // Squared Euclidean distance is enough for the comparison because the square
                    // root does not change which row is nearest.
                    dist=xDiff*xDiff + yDiff*yDiff;

                    // Example with threshold 2 and target point (2,3): source (0,0,w=5) gives dist
                    // 13 and sets best=5, (2,4,w=1) gives dist 1 but is skipped since 1<2, and
                    // (3,3,w=9) gives dist 1<13 and sets best=9. The strict < keeps the earliest
                    // row when distances tie.
                    if(dist < minDist && diff >= minimumThreshold) {
                        minDist=dist;
                        bestEst=diff;
                    }
                    
                    if(requestProhibitProcessing != 0)
                            break;                    
                }
                // Every visited target row is overwritten, including rows that get the 0.0
                // default.
                target.setDouble(i,z,bestEst);
                
                if(requestProhibitProcessing != 0)
                    break;
            }
            // Called once after all rows are set, so the processor sees the finished column.
            dataStore.getProcessor().updateColumn(target,outputColumn);

            return true;
        }
        catch(Exception err) {
            ErrorLog.log(err);
            return false;
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if(e.getSource() == okButton) {
                // On a false result the dialog stays open with the user's inputs intact.
                if(!computeNearest())
                    return;
                this.dispose();
            }
            else if(e.getSource() == cancelButton) {
                this.dispose();
            }
        }
        catch(Exception err) {
            ErrorLog.log(err);
        }
    }
	
}
