/*
 * Shows a table cell as a button labelled with the cell's text, and acts on the cell's object when
 * the edited value is read back. A Holding opens a RowEditor and gets a new status, a CellWrapper
 * has its source's database refreshed, and other values bring up a message dialog.
 * getTableCellEditorComponent stores the text, value and editing flag that getCellEditorValue then
 * consumes.
 */
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class ButtonCellEditor extends DefaultCellEditor {
	
	public ButtonCellEditor(JCheckBox checkBox) {
		super(checkBox);
		button = new JButton();
		button.setOpaque(true);
		button.addActionListener(new EditActionListener(this));
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Selected cells take the table's selection colors, but a nonzero ColorFlag.value puts the
		// normal colors back.
		if (isSelected) {
			button.setForeground(table.getSelectionForeground());
			button.setBackground(table.getSelectionBackground());
			
			if (ColorFlag.value != 0) {
				button.setForeground(table.getForeground());
				button.setBackground(table.getBackground());
			} 
		} 
		else {
			button.setForeground(table.getForeground());
			button.setBackground(table.getBackground());
		}
		
		// A null value shows as an empty label; text and value are kept for getCellEditorValue.
		text = (value == null) ? "" : value.toString();
		button.setText(text);
		editing = true;
		this.value = value;
		return button;
	}
	
	@Override
	public Object getCellEditorValue() {	
		int guard = ColorFlag.value;
		if (editing) {
			// When guard is zero, the break skips the dialog once a Holding or CellWrapper is
			// handled, so only other values reach it.
			handled: {
				if (value instanceof Holding) {
					Holding table = (Holding)value;
					
					new RowEditor(table).open();
				    table.setStatus(strings[1]);
				    if (guard == 0) break handled;
				} 
				
				if (value instanceof CellWrapper) {
					CellWrapper struct = (CellWrapper)value;
					struct.getSource().getDb().refresh();
					if (guard == 0) break handled;
				}
				
				JOptionPane.showMessageDialog(button, ("" + text + (strings[0])));
			}
		}
		editing = false;
		return new String(text);
	}
	
	@Override
	public boolean stopCellEditing() {
		// The flag is cleared before the stop event fires, so a value read during that event
		// returns the text without running the actions.
		editing = false;
		return super.stopCellEditing();
	}
	
	@Override
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}
	
	protected JButton button;
	
	private String text;
	
	private boolean editing;
	
	private Object value;
	
	private final static String[] strings;
	// each entry is decoded by xor-ing its characters with a repeating five-value key
	static {
		String[] encoded = new String[]{"", ""};
		int[] flags = new int[]{101, 59, 10, 75, 68};
		String[] parts = new String[encoded.length];
		for (int partCount = 0; partCount < encoded.length; partCount++) {
			char[] chars = encoded[partCount].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= flags[i % 5];
			}
			parts[partCount] = new String(chars).intern();
		}
		strings = parts;
	}
}
