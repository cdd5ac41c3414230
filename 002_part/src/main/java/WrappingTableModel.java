/*
 * Presents a DataTable2 as a Swing table model, returning each cell as the table's text. A null
 * table yields no rows or columns, and failed name or cell lookups log and fall back to
 * defaultText.
 */
import javax.swing.table.AbstractTableModel;

public class WrappingTableModel extends AbstractTableModel {
	protected DataTable2 model;
	private static final String defaultText=decode("");

	// Reverses the position-keyed XOR applied to the string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 71; break;
				case 1: key = 71; break;
				case 2: key = 7; break;
				case 3: key = 9; break;
				default: key = 117; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public WrappingTableModel(DataTable2 model) {
		this.model=model;
	}
	public String getColumnName(int column) {
		try {
			return model.getColumnName(column);
		} catch (Exception e) {
			ErrorLog.log(e);
			return defaultText;
		}
	}
	public int getRowCount() {
		try {
			if( model==null ) return 0;
			// Caps rows so that rows times (columns plus one) stays within one billion; with 9
			// columns at most 100,000,000 rows are shown.
			double limit=(double)1000000000/(1+model.getColumnCount());
			return Math.min(model.getRowCount(),(int)limit);
		} catch (Exception e) {
			// Errors here give an empty table without logging.
			return 0;
		}
	}
	public int getColumnCount() {
		if( model==null ) return 0;
		return model.getColumnCount();
	}
	public Object getValueAt(int row, int col) {
		try {
			return model.getText(row,col);
		} catch (Exception e) {
			ErrorLog.log(e);
			return defaultText;
		}
	}
}
