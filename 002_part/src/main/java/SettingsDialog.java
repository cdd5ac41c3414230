/*
 * A modal dialog that fills a chosen column of one of two application tables with values taken
 * from a database data set by nearest-key matching. The constructor picks the target table from
 * the mode string, builds the form and hides the rows whose key columns are empty in that table.
 * Choosing a data set in the first selector reloads the column lists of the other selectors
 * through onValueChanged and reloadData. Pressing OK runs validateAndApply, which chooses one of
 * three fill methods. Each fill method queries the data set, writes matched values into the table
 * and then asks the processor to update that column.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The dialog is its own listener for selector changes and for button and checkbox actions, so each
 * handler tells events apart by comparing the source with its own fields.
 */
public class SettingsDialog extends JDialog implements ValueListener, ActionListener {
	/**
	 * Compared without case against two entries of strings to choose the table. If it matches
	 * neither, table stays null and the constructor stops at its first use of table, with the
	 * exception logged.
	 */
	protected String mode;
	protected AppContext context;
	/**
	 * Target table: the fill methods read its fixed key columns and write into the column picked
	 * in columnSelector.
	 */
	protected DataTable table;
	
	/**
	 * Set when the table's column strings[3] is empty. It hides the thirdSelector row and steers
	 * validateAndApply between fillNearestSingle and fillNearestAlt.
	 */
	protected boolean hideThird;
	protected int extraE;
	/**
	 * Set when the table's column strings[0] is empty. It hides the fourthSelector and checkbox
	 * rows and forces the single-key or alternate path.
	 */
	protected boolean hideSecond;
	protected int extraG;
	
	//GUI components
	protected JButton cancelButton = new JButton(strings[18]);
	protected JButton okButton = new JButton(strings[21]);
	
	/**
	 * Source data set selector; its changes drive reloadData.
	 */
	protected SelectorCombo firstSelector = new SelectorCombo();
	/**
	 * Source column whose value is copied into the target column on a match.
	 */
	protected SelectorCombo outputSelector = new SelectorCombo();
	protected SelectorCombo secondSelector = new SelectorCombo();
	protected SelectorCombo thirdSelector = new SelectorCombo();
	protected SelectorCombo fourthSelector = new SelectorCombo();
	
	/**
	 * When checked, validateAndApply takes the single or alternate path instead of
	 * fillNearestPair, and actionPerformed disables fourthSelector.
	 */
	protected JCheckBox enableCheck = new JCheckBox(strings[22]);
	/**
	 * Target column in table that receives the matched values.
	 */
	protected SelectorCombo columnSelector = new SelectorCombo();
	
	/**
	 * Filled once by the static block before any instance exists, so the field initializers above
	 * can index it. Entries serve as labels, query format strings, column names and BorderLayout
	 * positions.
	 */
	private static final String[] strings;
	
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int idx = 0; idx < encoded.length; idx++) {
			strings[idx] = decode(encoded[idx]);
		}
	}
	
	// each character is XOR-ed with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			// pos % 5 cycles through the five cases, so position 7 uses case 2 and position 10
			// starts again at case 0.
			switch (pos % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 116;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}
	
	public SettingsDialog(String type){
		try {
			mode = type;
			context = AppContext.getInstance();
			Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());

			GridPanel headerPane = new GridPanel(Orientation.Vertical,3,null);
			
			// The two mode checks run in turn, and each assigns table only when its string
			// matches.
			try {
				if(mode.equalsIgnoreCase(strings[12])){
					table = context.getPrimaryTable();
				}
			} catch (Exception e) {
				throw e;
			}
			try {
				if(mode.equalsIgnoreCase(strings[10])){
					table = context.getSecondaryTable();
				}
			} catch (Exception e) {
				throw e;
			}
			headerPane.addGroup(Orientation.Vertical,3,strings[11],0).addComponent(columnSelector,0);
			columnSelector.setItems(table.getColumnNames());
			// Emptiness of these two named columns in the target table decides which form rows
			// appear and which fill method runs later.
			hideSecond = table.isColumnEmpty(strings[0]);
			hideThird = table.isColumnEmpty(strings[3]);
			
			FormLayout processPane = headerPane.addForm(3,strings[8],0);
			
			// ind grows only for rows actually added, so hidden rows leave no gaps. With hideThird
			// true and hideSecond false, the rows are 0 and 1, then the fourth selector at 2, the
			// checkbox at 3 and the output selector at 4.
			int ind = 0;
			try {
				processPane.addRow(ind++,new JLabel(strings[14]),firstSelector);
				processPane.addRow(ind++,new JLabel(strings[17]),secondSelector);
				if(!hideThird){
					processPane.addRow(ind++,new JLabel(strings[15]),thirdSelector);
				}
 			} catch (Exception e) {
				throw e;
			}
			try {
				if(!hideSecond){
					processPane.addRow(ind++,new JLabel(strings[19]), fourthSelector);
					processPane.addRow(ind++,new JLabel(" "), enableCheck);
					enableCheck.addActionListener(this);
				}
			} catch (Exception e) {
				throw e;
			}
			processPane.addRow(ind++,new JLabel(strings[16]),outputSelector);
			
			// From here on, a change of data set reaches onValueChanged, which refreshes the
			// column lists.
			firstSelector.getNotifier().addListener(this);
			firstSelector.setItems(context.getDatabase().getDataSetNames());
			String s = firstSelector.getSelectedValue();
			context.getDatabase().getColumnNames(s);
			
			GridPanel footerPane = new GridPanel(Orientation.Horizontal,3,null);
			footerPane.addSpacing(10);
			footerPane.addComponent(okButton,0);
			footerPane.addComponent(cancelButton,0);
			footerPane.addSpacing(10);
			
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			
			contentPane.add(headerPane, strings[9]);
			contentPane.add(footerPane, strings[20]);
			
			// Application-modal, so setVisible(true) in display blocks until the dialog is
			// disposed.
			setModalityType(ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			pack();
			// Widens the packed size by 200 pixels and keeps its height.
			setSize(getSize().width + 200,getSize().height);
			setTitle(strings[13]);
			setLocationRelativeTo(null);
		} catch (Exception e) {
			// Any failure while building is only logged, so the dialog can be left partly built.
			ErrorLog.log(e);
		}
	}
	
	/**
	 * Refreshes the data set list and the column lists on every showing, so changes in the
	 * database after construction are picked up. Because the dialog is modal, requestFocus runs
	 * only after it closes.
	 */
	public void display(){
		try {
			try {
				firstSelector.setItems(context.getDatabase().getDataSetNames());
				reloadData();
			} catch (Exception e) {
				ErrorLog.log(e);
			}
			setVisible(true);
			requestFocus();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	/**
	 * Gives all four key and output selectors the same column list of the selected data set.
	 */
	protected void reloadData(){
		String s;
		ArrayList w;
		try {
			s = firstSelector.getSelectedValue();
			w = context.getDatabase().getColumnNames(s);
			outputSelector.setItems(w);
			thirdSelector.setItems(w);
			secondSelector.setItems(w);
			fourthSelector.setItems(w);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	/**
	 * Returns the application's processor, or null if getting it throws.
	 */
	protected DataProcessor getPanel(){
		try {
			return AppContext.getInstance().getProcessor();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return null;
	}
	
	/**
	 * Ignores notices from any selector other than the data set selector.
	 */
	public void onValueChanged(Object source, Object newValue){
		try {
			if(source!=firstSelector){
				return;
			}
			reloadData();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	/**
	 * Matches on one key: the table column strings[2] against the source column chosen in
	 * secondSelector. With a target key of 3.2 and source keys 3.0 and 3.6, the distances are 0.2
	 * and 0.4, so the 3.0 row wins. A distance of exactly 0.5 never matches, ties keep the earlier
	 * source row, and rows with no match keep their old value.
	 */
	protected boolean fillNearestSingle(){
		// when set, the scans stop after their first step
		boolean exit = ParameterTabs.loopGuard != 0;
		DataTable sourceTable;
		double gTemp,gv;
		double best,bestValue;
		int i,j,indG,ind1,ind2,indE;
		boolean found;
		try {
			String tableName;
			String gName;
			String fName;
			String queryString;
			String cName = columnSelector.getSelectedValue();
			tableName = firstSelector.getSelectedValue();
			gName = secondSelector.getSelectedValue();
			fName = outputSelector.getSelectedValue();
			// The query text comes from format entry 4, filled with the key column, output column
			// and data set name. Result columns are then found by name.
			queryString = String.format(strings[4], gName, fName, tableName);
			sourceTable = context.getDatabase().query(tableName, queryString, ColumnNames.DEFAULT);
			ind1 = sourceTable.getColumnIndex(gName);
			ind2 = sourceTable.getColumnIndex(fName);
			indG = table.getColumnIndex(strings[2]);
			indE = table.getColumnIndex(cName);
			for(i=0; i<table.getRowCount(); ++i){
				found = false;
				best = 0.5; //largest distance accepted as a match
				bestValue = 0.;
				gTemp = table.getValue(i, indG);
				for(j=0; j<sourceTable.getRowCount(); ++j){
					gv = Math.abs( gTemp - sourceTable.getValue(j, ind1) );
					if(gv<best){
						best = gv;
						bestValue = sourceTable.getValue(j, ind2);
						found = true;
					}
					if(exit){
						break;
					}
				}
				if(found){
					table.setValue(i, indE, bestValue);
				}
				if(exit){
					break;
				}
			}
			context.getProcessor().updateColumn(table, cName);
			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			return false;
		}
	}
	
	/**
	 * Matches on two keys, using table columns strings[2] and strings[0] against secondSelector
	 * and fourthSelector. The distance is the sum of the absolute differences: 0.2 + 0.25 = 0.45
	 * matches, while 0.3 + 0.3 = 0.6 is rejected.
	 */
	protected boolean fillNearestPair(){
		// when set, the scans stop after their first step
		boolean exit = ParameterTabs.loopGuard != 0;
		DataTable sourceTable;
		double fTemp,gTemp,fv,gv;
		double best,bestValue;
		int i,j,indE,indF,indG,ind1,ind2,ind3;
		boolean found;
		try {
			String tableName;
			String eName;
			String gName;
			String fName;
			String queryString;
			String cName = columnSelector.getSelectedValue();
			tableName = firstSelector.getSelectedValue();
			eName = secondSelector.getSelectedValue();
			gName = fourthSelector.getSelectedValue();
			fName = outputSelector.getSelectedValue();
			queryString = String.format(strings[1], eName, gName, fName, tableName);
			sourceTable = context.getDatabase().query(tableName, queryString, ColumnNames.DEFAULT);
			ind1 = sourceTable.getColumnIndex(eName);
			ind2 = sourceTable.getColumnIndex(gName);
			ind3 = sourceTable.getColumnIndex(fName);
			indE = table.getColumnIndex(strings[2]);
			indG = table.getColumnIndex(strings[0]);
			indF = table.getColumnIndex(cName);
			for(i=0; i<table.getRowCount(); ++i){
				found = false;
				best = 0.5; //largest distance accepted as a match
				bestValue = 0.;
				fTemp = table.getValue(i, indE);
				gTemp = table.getValue(i, indG);
				for(j=0; j<sourceTable.getRowCount(); ++j){
					fv = fTemp - sourceTable.getValue(j, ind1);
					gv = Math.abs( gTemp - sourceTable.getValue(j, ind2) );
					fv = Math.abs(fv) + gv;
					if(fv<best){
						best = fv;
						bestValue = sourceTable.getValue(j, ind3);
						found = true;
					}
					if(exit){
						break;
					}
				}
				if(found){
					table.setValue(i, indF, bestValue);
				}
				if(exit){
					break;
				}
			}
			context.getProcessor().updateColumn(table, cName);
			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			return false;
		}
	}
	
	/**
	 * Same summed distance as fillNearestPair, but the second key pairs table column strings[3]
	 * with thirdSelector.
	 */
	protected boolean fillNearestAlt(){
		// when set, the scans stop after their first step
		boolean exit = ParameterTabs.loopGuard != 0;
		DataTable sourceTable;
		double fTemp,gTemp,fv,gv;
		double best,bestValue;
		int i,j,indE,indF,indG,ind1,ind2,ind3;
		boolean found;
		try {
			String tableName;
			String eName;
			String gName;
			String fName;
			String queryString;
			String cName = columnSelector.getSelectedValue();
			tableName = firstSelector.getSelectedValue();
			eName = secondSelector.getSelectedValue();
			gName = thirdSelector.getSelectedValue();
			fName = outputSelector.getSelectedValue();
			queryString = String.format(strings[1], eName, gName, fName, tableName);
			sourceTable = context.getDatabase().query(tableName, queryString, ColumnNames.DEFAULT);
			ind1 = sourceTable.getColumnIndex(eName);
			ind2 = sourceTable.getColumnIndex(gName);
			ind3 = sourceTable.getColumnIndex(fName);
			indE = table.getColumnIndex(strings[2]);
			indG = table.getColumnIndex(strings[3]);
			indF = table.getColumnIndex(cName);
			for(i=0; i<table.getRowCount(); ++i){
				found = false;
				best = 0.5; //largest distance accepted as a match
				bestValue = 0.;
				fTemp = table.getValue(i, indE);
				gTemp = table.getValue(i, indG);
				for(j=0; j<sourceTable.getRowCount(); ++j){
					fv = fTemp - sourceTable.getValue(j, ind1);
					gv = gTemp - sourceTable.getValue(j, ind2);
					fv = Math.abs(fv) + Math.abs(gv);
					if(fv<best){
						best = fv;
						bestValue = sourceTable.getValue(j, ind3);
						found = true;
					}
					if(exit){
						break;
					}
				}
				if(found){
					table.setValue(i, indF, bestValue);
				}
				if(exit){
					break;
				}
			}
			context.getProcessor().updateColumn(table, cName);
			return true;
		} catch (Exception e) {
			ErrorLog.log(e);
			return false;
		}
	}
	
	/**
	 * Refuses five reserved target names. Otherwise it routes as follows: a checked box or hidden
	 * second key with no third key goes to single; neither goes to pair; a checked box or hidden
	 * second key with a third key goes to alt.
	 */
	protected boolean validateAndApply(){
		String colName;
		boolean predefined;
		try {
			colName = columnSelector.getSelectedValue();
			// some column names are refused as targets
			predefined = colName.equalsIgnoreCase(strings[3])
					|| colName.equalsIgnoreCase(strings[2])
					|| colName.equalsIgnoreCase(strings[0])
					|| colName.equalsIgnoreCase(strings[7])
					|| colName.equalsIgnoreCase(strings[5]);
			if(predefined){
				// Returning false keeps the dialog open, because actionPerformed disposes only on
				// success.
				JOptionPane.showMessageDialog(null, strings[6]," ",JOptionPane.ERROR_MESSAGE);
				return false;
			}
			boolean interp = false;
			try {
				if(enableCheck.isSelected()||hideSecond){
					interp = true;
				}
			} catch (Exception e) {
				throw e;
			}
			if(interp && hideThird){
				return fillNearestSingle();
			}
			if(!interp){
				return fillNearestPair();
			}
			if(interp && !hideThird){
				return fillNearestAlt();
			}
			return false;
		} catch (Exception e) {
			ErrorLog.log(e);
			return false;
		}
	}
	
	/**
	 * OK closes the dialog only after a successful fill. The checkbox toggles fourthSelector,
	 * which the paths taken while it is checked do not read. Cancel simply disposes.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if(e.getSource() == okButton){
				if(!validateAndApply()){
					return;
				}
				dispose();
				return;
			}
			try {
				if(e.getSource() == enableCheck){
					fourthSelector.setEnabled(!enableCheck.isSelected());
					return;
				}
			} catch (Exception e1) {
				throw e1;
			}
			if(e.getSource() == cancelButton){
				dispose();
				return;
			}
		} catch (Exception e2) {
			ErrorLog.log(e2);
		}
		
	}
	
}
