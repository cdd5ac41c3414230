/*
 * Modal dialog that fills every row of one chosen column of the active table with a single number.
 * open() clears the applied flag, loads the active table's column names into the selector and
 * validates. Each selector change re-runs validateInput, which disables Apply for a fixed set of
 * reserved column names. Apply validates again, asks for confirmation, then writes the parsed
 * value row by row as int or float depending on the column type, updating the progress bar. After
 * notifying the table it sets applied and disposes the dialog, so a caller can read applied once
 * the modal setVisible call returns.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class FillColumnDialog extends JDialog implements ActionListener, ItemListener, ApplyListener, ValueListener {

	/**
	 * Filled by the static initializer at the end of the class, which runs before any instance
	 * exists, so the instance field initializers below can already index it.
	 */
	private static final String[] strings;

	protected JButton applyButton = new JButton(strings[12]);
	protected JButton cancelButton = new JButton(strings[13]);

	protected SelectorCombo valueInput = new SelectorCombo();
	protected JTextField valueField = new JTextField("");

	protected JLabel statusLabel = new JLabel( " " );
	protected JProgressBar progressBar = new JProgressBar();
	
	/**
	 * Becomes true only after a fill completes; open() resets it, so it reports on the latest
	 * opening only.
	 */
	public boolean applied = false;

	public FillColumnDialog() {

		try {

			this.getContentPane().setLayout( new BorderLayout());
			
			GridPanel controlsPanel = new GridPanel( Orientation.Vertical , 3, null);
			FormLayout form = controlsPanel.addForm( 3, null, 0);
			form.addRow( 0, new JLabel( strings[9] ), valueInput );
			form.addRow( 1, new JLabel( strings[11] ), valueField );
			
			valueInput.setPrompt( strings[10] );
			// Routes selector changes to onValueChanged so the Apply button and status text follow
			// the current choice.
			valueInput.getNotifier().addListener( this );

			controlsPanel.addItem( statusLabel, 0 );
			
			// Paired with setProgress, which scales a 0 to 100 percentage onto this 0 to 1000
			// range.
			progressBar.setMaximum( 1000 );
			controlsPanel.addItem( progressBar, 0 );
			
			controlsPanel.setPadding( 10 );
	
			GridPanel buttonPanel = new GridPanel( Orientation.Horizontal, 3, null );
			buttonPanel.addItem(applyButton, 0);
			buttonPanel.addItem(cancelButton, 0);

			applyButton.addActionListener(this);
			cancelButton.addActionListener(this);
			buttonPanel.setPadding( 10 );
			
			this.getContentPane().add(controlsPanel, strings[8] );
			this.getContentPane().add(buttonPanel, strings[15] );

			// Application-modal, so setVisible(true) in open() blocks the caller until the dialog
			// is hidden or disposed.
			this.setModalityType(ModalityType.APPLICATION_MODAL );
			this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			this.pack();
			// Widens the packed size by 50 pixels and keeps the packed height.
			this.setSize( this.getSize().width + 50, this.getSize().height );
			this.setTitle( strings[14] );
			this.setLocationRelativeTo(null);

		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}
	
	@Override
	public void setProgress( double v) {
		try {
			// Clamps the percentage to 0..99.99 and scales it by ten, so the bar never quite
			// reaches its maximum; for example 42.5 becomes 425.
			double progress 	= 10.0 * Math.min( Math.max( v, 0), 99.99 );
			progressBar.setValue( (int) progress );
			// Forces a repaint now, because the fill loop keeps the event thread busy and a normal
			// repaint request would wait until it finishes.
			progressBar.paintImmediately( 0, 0, 500, 30 );
		}
		catch(Exception e) {
			ErrorLog.report(e);
		}
	}

	public void onStatusText( String message ) {
		
	}

	protected DataProcessor getConnection() {

		try {
			return AppContext.getInstance().getProcessor();
		} catch (Exception e) {
			ErrorLog.report(e);
			return null;
		}

	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {

	}

	
	protected void loadValues() {
		
		try {
			
			DataTable2 t = AppContext.getInstance().getTableManager().getActiveTable();
			String value = null;

			ArrayList<String> valueList = t.getColumnNames();
			
			valueInput.setItems( valueList );
	
			
		} catch (Exception e) {
			ErrorLog.report(e);
		}
		
	}
	
	public void open() {
		try {
			applied = false;
			
			loadValues();
			progressBar.setValue( 0 );
		
			// Runs before showing so the Apply button and status text match the column the
			// selector starts on.
			validateInput();
			
			this.setVisible(true);
			this.requestFocus();
			
		} catch (Exception e) {
			ErrorLog.report(e);
		}
	}

	
	protected boolean validateInput() {

		try {
			
			String value = valueInput.getValue();
			
			// these column names may not be filled
			if (value.equalsIgnoreCase( strings[4] ) || value.equalsIgnoreCase( strings[7] ) || value.equalsIgnoreCase( strings[6] )
					|| value.equalsIgnoreCase( strings[2] ) || value.equalsIgnoreCase( strings[1] ) || value.equalsIgnoreCase( strings[5] )) {
			    
				// Disabling Apply here is what stops a reserved column from being filled through
				// the button.
				applyButton.setEnabled(false);
				statusLabel.setText( strings[3] );
				statusLabel.setForeground(Color.red);
				
				return false;
			}
	
			statusLabel.setText( strings[0] );
			applyButton.setEnabled(true);
			
			return true;
			
		} catch (Exception e) {
			ErrorLog.report(e);
			return false;
		}
		
	}
	
	public void onValueChanged( Object sender, Object ev ) {

		try {
			this.validateInput();
		} catch (Exception e) {
			ErrorLog.report(e);
		}

	}

	protected void applyToColumn() {

		try {
			
			// Checked again because the selection could have changed since the last validation.
			if ( !this.validateInput()) {
				return;
			}
			
			String value = valueInput.getValue();
			
			// Only the OK answer returns 0; Cancel or closing the prompt leaves the table
			// unchanged.
			if ( JOptionPane.showConfirmDialog( this, strings[17] + value + "", strings[16], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null ) != 0) {
				return;
			}
			
			
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			DataTable2 t = AppContext.getInstance().getTableManager().getActiveTable();
			int columnIndex = t.getColumnIndex( value );
			ColumnType columnType = t.getColumnType( columnIndex );
			
			// Int and Short columns take the integer path; every other column type is written as
			// float.
			if ( columnType == ColumnType.Int || columnType == ColumnType.Short ) {
				// Parsed once before the loop, so every row receives the same value.
				final int intValue = NumberParser.parseInt( valueField, 0, -100000000, 100000000 );
				
				for (long ix = 0; ix < t.getRowCount(); ix++ ) {
					
					t.setInt( ix, columnIndex, intValue );
					
					// Updates progress every 10000 rows; with 50000 rows, row 20000 reports 40
					// percent, shown as 400 on the bar.
					if (ix % 10000 == 0) {
						
						setProgress( 100.0 * (double) ix / (double) t.getRowCount() );
						
					}
				}
			}
			else {
				final float floatValue = (float) NumberParser.parseDouble( valueField, 0.0, -100000000, 100000000 );
				
				for (long ix = 0; ix < t.getRowCount(); ix++ ) {
					
					t.setFloat( ix, columnIndex, floatValue );
					
					if (ix % 10000 == 0) {
						
						setProgress( 100.0 * (double) ix / (double) t.getRowCount() );
						
					}
					
				}
			}
	
			// Listeners are told once after all rows are written, not once per row.
			t.notifyChanged();
			
			this.setCursor(Cursor.getDefaultCursor());

			progressBar.setValue( 0 );
			applied = true;
			
			this.dispose();

		} catch (Exception e) {

			ErrorLog.report(e);

		}

	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		try {
			if (arg0.getSource() == applyButton) {
				applyToColumn();
			} else if (arg0.getSource() == cancelButton) {
				this.dispose();
			}
		} catch (Exception e) {
			this.setCursor(Cursor.getDefaultCursor());
			ErrorLog.report(e);
		}
	}

	// decodes the obfuscated string table
	static {
	    final String[] encoded = new String[] {
	        "", "", "", "", "", "", "", "", "",
	        "", "", "", "", "", "", "", "", ""
	    };
	    // Holds the 18 entries indexed as strings[0] through strings[17] elsewhere in the class.
	    final String[] a = new String[18];
	    for (int index = 0; index < a.length; index++) {
	        char[] chars = encoded[index].toCharArray();
	        for (int i = 0; i < chars.length; i++) {
	            int key;
	            // The key cycles through five values by character position, so position i uses the
	            // key for i mod 5.
	            switch (i % 5) {
	                case 0:  key = 109; break;
	                case 1:  key = 44; break;
	                case 2:  key = 58; break;
	                case 3:  key = 32; break;
	                default: key = 54; break;
	            }
	            // XOR with the same key is its own inverse, so applying it turns each stored
	            // character into the text used at runtime.
	            chars[i] = (char) (chars[i] ^ key);
	        }
	        // Interning lets equal texts share one String instance.
	        a[index] = new String(chars).intern();
	    }

	    strings = a;
	}
	
}
