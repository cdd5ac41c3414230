/*
 * Shows a modal dialog of up to 25 editable rows, each with a category selector, a column
 * selector, an integer argument field and a column-type selector, backed by the rows list of
 * RowData. The constructor builds the layout, restores the file path and export path from
 * application settings, and then loads rows from that file. Edits arrive through onValueChanged or
 * actionPerformed, which update rows and rewrite the file with saveToFile. syncUiFromRows copies
 * rows back into the controls and enables one control row per data row. OK hands the rows to an
 * Exporter for the session's current source and then disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

// A dialog for editing rows of data
public class RowEditorDialog extends JDialog implements ValueListener, ActionListener, ApplyListener {
    /**
     * The data model. Entry i is shown by rowControls entry i, and its size sets how many control
     * rows are active.
     */
    public ArrayList<RowData> rows = new ArrayList<>();
    /**
     * Filled with exactly 25 entries by the constructor; the add button stops adding rows once
     * rows reaches this size.
     */
    protected ArrayList<RowControls> rowControls = new ArrayList<>();

    /**
     * Holds the export target path that exportRows validates and stores in settings.
     */
    protected DialogPanel pathChooser;

    protected JTextField filePathField = new JTextField("");

    protected AppContext session;

    protected JButton saveButton;
    protected JButton saveAsButton;
    protected JButton openButton;

    /**
     * These three initial buttons are replaced in the constructor by the ones addButton returns,
     * and actionPerformed compares event sources against the replacements.
     */
    protected JButton addRowButton = new JButton(strings[12]);

    protected JButton cancelButton = new JButton(strings[15]);
    protected JButton okButton = new JButton(strings[5]);

    /**
     * These option lists are filled in showDialog, so they stay null until the dialog is first
     * shown.
     */
    protected ArrayList<String> firstOptions;
    protected ArrayList<String> secondOptions;
    protected ArrayList<String> defaultOptions;
    
    public RowEditorDialog()
    {    	
    	super();
    	
    	try {
    		
    		session = AppContext.current();
    		
	        getContentPane().setLayout(new BorderLayout());

	        int row;
	        
	        GridPanel g = new GridPanel(Orientation.Vertical, 3, null);

	        pathChooser = new DialogPanel(true, false, 0, strings[10], this);
	        g.addItem(pathChooser, 0);
	        
	        row = 0;
	        GridPanel g3 = g.addRow(row++, strings[13], 0);
	        
	        g3.addItem(filePathField, 10);
	        // Read-only, so the path changes only through the Save As and Open pickers.
	        filePathField.setEditable(false);
	        
	        saveButton = g3.addButton(strings[6], this, 0);
	        saveAsButton = g3.addButton(strings[20], this, 0);
	        openButton = g3.addButton(strings[14], this, 0);
	        
	        int i = 0;
	        String p, k;

			// The default path is the application directory joined with strings[7], used when
			// settings have no value under strings[4].
			p = Application.instance().getDirectory() + strings[7];
					
			k = Application.instance().getSettings().get(strings[4], p);
			
	        filePathField.setText(k);
	               
	        // Restores the last export path, or an empty path when none was saved.
	        k = Application.instance().getSettings().get(strings[8], "");
	        pathChooser.setPath(k);
	        
	        row = 3;
	        GridPanel g4 = g.addRow(row++, null, 0);
	        
			addRowButton = g4.addButton(strings[12], this, 0);

			g4.addSpace(10);

			cancelButton = g4.addButton(strings[15], this, 0);
	        okButton = g4.addButton(strings[11], this, 0);
	        
	        row = 0;
	        // Form holding a header row followed by the 25 control rows; column spans 0, 1, 3, 1,
	        // 1 match between the header and each row.
	        FormLayout g2 = g.addForm(row, "", 0);
	        
	        ArrayList<String> columnTypesList = new ArrayList<>();
	        columnTypesList.add(ColumnType.Int.Description);
	        columnTypesList.add(ColumnType.Short.Description);
	        columnTypesList.add(ColumnType.Float.Description);
	        
	        ArrayList<String> categoryList = new ArrayList<>();
	        categoryList.add(strings[0]);
	        categoryList.add(strings[1]);
	        categoryList.add(strings[2]);
	        
	        i = 0;       
	        int c = 0;
	        
	        g2.addCell(new JLabel(" "), row, c++, 0, 0);
	        g2.addCell(new JLabel(strings[16]), row, c++, 0, 1);
	        g2.addCell(new JLabel(strings[17]), row, c++, 0, 3);
	        g2.addCell(new JLabel(strings[3]), row, c++, 0, 1);
	        g2.addCell(new JLabel(strings[18]), row, c++, 0, 1);
	        
	        row++;
	        
	        // Fixed count of 25 rows, which caps how many data rows the dialog can show or add.
	        for (i = 0; i < 25; i++)
	        {
	        	RowControls controls = new RowControls(this);

	        	rowControls.add(controls);
	        	c = 0;	  

	        	g2.addCell(controls.removeButton, row, c++, 0, 0);
	        	
	        	g2.addCell(controls.cat, row, c++, 0, 1);
	        	
		        g2.addCell(controls.col, row, c++, 0, 3);
	        	
	        	g2.addCell(controls.argField, row, c++, 0, 1); 
	        
	        	g2.addCell(controls.type, row, c++, 0, 1);
	        	
	        	// Pressing Enter in the argument field sends an action event that actionPerformed
	        	// stores into the matching row.
	        	controls.argField.addActionListener(this);	        
	        	controls.removeButton.addActionListener(this);	
	            
	        	// register event listeners, to be notified when user changes value of controls
	            controls.cat.getNotifier().addListener(this);
	            controls.col.getNotifier().addListener(this);
	            controls.type.getNotifier().addListener(this);
	            	            	            
	            // Category items are set here, and the column items follow later through
	            // updateOptions, based on the selected category.
	            controls.cat.setItems(categoryList);
	            controls.type.setItems(columnTypesList);	            
	            row++;
	        }      

	        row = 3;
	        
	        g.addSeparator(row++, null, 10);	       
	        
	        getContentPane().add(g, strings[19]);
	                		               
	        LayoutUtil.apply(g, -2, null, true);
	        
	        // Application-modal, so setVisible in showDialog blocks until the dialog is hidden or
	        // disposed.
	        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
	        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	        pack();
	        // Widens the packed size by 300 pixels and fixes the height at 600.
	        setSize(getWidth() + 300, 600);
	        setTitle(strings[9]);
	
	        setLocationRelativeTo(null);	        	      
	        
	        // Loading runs last because syncUiFromRows needs every control row to exist already.
	        loadFromFile();
			
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    // shows this dialog 
    public void showDialog()
    {
    	try {
    		
    		session = AppContext.current();

    		// Without the session entry named by strings[22], an error is shown and the dialog is
    		// never made visible.
    		if (!session.contains(strings[22]))
    		{
    			JOptionPane.showMessageDialog(null, strings[23],	"", JOptionPane.ERROR_MESSAGE);	
    			return;
    		}
    		
    		// Lists are fetched again each time the dialog is shown, so they reflect the current
    		// processor and source.
    		secondOptions = getOptionsStore().getOptions(strings[1]);
    		firstOptions = getOptionsStore().getOptions(strings[0]);
    		defaultOptions = session.getSource().getCurrent().getNames();
    		
    		// Refreshes the options of all 25 rows, including inactive ones; syncUiFromRows then
    		// sets values only for rows that hold data.
    		refreshAllOptions();
    		syncUiFromRows();
    		setVisible(true);
    		requestFocus();
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    @Override
    public void setProgress(double value) {
    	try {
    	// Receives progress because exportRows passes this dialog to Exporter.run; the value is
    	// only printed.
    	System.out.println(strings[25] + value);
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    public void onStatus(String message) {
    }
    
    // enable only the controls of rows that hold data
    public void updateRowEnabled()
    {
    	try {
    		
	        // Example: with 3 rows, controls 0–2 are activated and controls 3–24 are deactivated.
	        int numEnabled = rows.size();
	        for (int i = 0; i < rowControls.size(); i++)
	        {
	            boolean vis = i < numEnabled;
	            
	            rowControls.get(i).setActive(vis);          
	        }
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    // refresh the column options of every row
    protected void refreshAllOptions()
    {
    	try {
    		
	        for (RowControls controls : rowControls)
	        {
	            updateOptions(controls.cat, controls.col);
	        }
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    // re-populate the combo box (list of options)
    protected void updateOptions(SelectorCombo cat, SelectorCombo col)
    {
    	try {
    		
	        // Matching ignores case, and any other category, including an unset one, gets the
	        // current source's names.
	        String category = cat.getValue();
	
	        if (category.equalsIgnoreCase(strings[0])) col.setItems(firstOptions);
	        else if (category.equalsIgnoreCase(strings[1])) col.setItems(secondOptions);
	        else col.setItems(defaultOptions);
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    protected DataProcessor getOptionsStore()
    {	
    	try {
    		// Returns null after logging if lookup fails; the caller's getOptions call then throws
    		// and is logged too.
    		return AppContext.current().getProcessor();
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    	
    	return null;
    }

    protected void syncRowsFromUi()
    {
    	try {
	        // Bounded by both lists, so surplus rows or surplus controls are skipped.
	        for (int i = 0; i < rows.size() && i < rowControls.size(); i++)
	        {
	            RowControls controls = rowControls.get(i);
	            
	            RowData row = rows.get(i);
	
	            row.category = controls.cat.getValue();  
	            row.column = controls.col.getValue(); 
	            
	            try {
	            	// Text that is not an integer, such as "abc", stores -9999 instead of failing.
	            	row.arg = Integer.parseInt(controls.argField.getText());
	            } catch (Exception ex) {
	            	row.arg = -9999;
	            }
	            
	            row.type = ColumnType.typeFromDescription(controls.type.getValue());
	        }    
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    protected void syncUiFromRows()
    {
    	try {
	        for (int i = 0; i < rows.size() && i < rowControls.size(); i++)
	        {
	            RowControls controls = rowControls.get(i);
	
	            // The category is set first so updateOptions loads the right list before the
	            // column value is selected from it.
	            controls.cat.setValue(rows.get(i).category);
	            updateOptions(controls.cat, controls.col); 
	            controls.col.setValue(rows.get(i).column);                                      
	            controls.type.setValue(rows.get(i).type.Description);
	            controls.argField.setText(Integer.toString(rows.get(i).arg));
	            
	        }
	        
	        // Leaves exactly rows.size() control rows active.
	        updateRowEnabled();
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }       
    
    protected void saveToFile()
    {
    	try {
			
	        // FileWriter creates or truncates the file at the path currently in the field.
	        BufferedWriter writer = new BufferedWriter(new FileWriter(filePathField.getText()));
	        
	        // The header passes the row count and the constant 4, matching the four fields written
	        // on each row line below.
	        String line = String.format(strings[26], rows.size(), 4);
	        writer.write(line); 
	        writer.newLine();
	
	        for (int i = 0; i < rows.size(); i++)
	        {
	            RowData row = rows.get(i);
	
	            line = String.format(strings[27], row.category, row.column, row.arg, row.type.Description);
	            writer.write(line); 
		        writer.newLine();
	        };
	
	        writer.close();
	        
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    protected void loadFromFile()
    {
    	try {
			
	        // Cleared first, so a failed read leaves only the rows parsed before the failure.
	        rows.clear();
	        
	        // When the file is missing, no rows are shown and saveToFile writes a file containing
	        // only the header.
	        if (!FileUtil.exists(filePathField.getText()))
	        {
	        	syncUiFromRows();
	        	saveToFile();
	            return;
	        }
	        
	        BufferedReader reader = new BufferedReader(new FileReader(filePathField.getText()));
	        
	        // The header's first value gives the number of row lines to read; the second is parsed
	        // only to check it is an integer.
	        ArrayList<String> l = CsvParser.split(reader.readLine(), ',');
	        
	        int rr = Integer.parseInt(l.get(0));
	        Integer.parseInt(l.get(1));
	        
	        for (int i = 0; i < rr; i++)
	        {
	        	// Each line must split into at least four fields, the third an integer; any
	        	// failure is logged and the rows read so far are shown.
	        	l = CsvParser.split(reader.readLine(), ',');
	        	
	        	RowData row = new RowData();
	        	
	        	row.category = l.get(0);
	        	row.column = l.get(1);
	        	row.arg = Integer.parseInt(l.get(2));
	        	row.type = ColumnType.typeFromDescription(l.get(3));
	            rows.add(row);
	        }
	        
	        reader.close();
		} catch (Exception ex) {
			ErrorLog.log(ex);
			syncUiFromRows();
			return;
		}
        
        try {
	        syncUiFromRows();
	        // A successful load rewrites the file at once in the format saveToFile produces.
	        saveToFile();
        } catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    protected void exportRows()
    {   
    	try {
    	
	        String s = pathChooser.getPath();
	                
	        // An invalid path shows an error and exports nothing; the OK handler still disposes
	        // the dialog afterwards.
	        if (!FileUtil.isValid(s))
	        {
	            JOptionPane.showMessageDialog(null, strings[21],	"", JOptionPane.ERROR_MESSAGE);
	            return;
	        }
	        
	        // A valid path is saved to settings before the export runs, so the constructor
	        // restores it next time.
	        Application.instance().getSettings().put(strings[8], s);
	        Application.instance().saveSettings();
	
	        Exporter exporter = new Exporter(s, rows);
	                
	        // Passes this dialog as the listener, which receives setProgress calls.
	        exporter.run(session.getSource().getCurrent(), this);
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }

    /**
     * Finds the changed control by identity among each row's three selectors and updates the row
     * at the same index. A category change rebuilds the column list and re-reads the column, since
     * its selection may change with the new items. A control in a row beyond rows.size() makes
     * rows.get throw, which skips the save.
     */
    public void onValueChanged(Object sender, Object row) {
    	try {
    		
	        for (int i = 0; i < rowControls.size(); i++)
	        {
	            RowControls controls = rowControls.get(i);
	   
	            try {
	            	if (sender == controls.cat) 
		            {
		                updateOptions(controls.cat, controls.col);
		                                            
		                rows.get(i).category = controls.cat.getValue();    
		                rows.get(i).column = controls.col.getValue();
		            }          
	            } catch (Exception ex) {
	        		// Rethrows so the outer catch logs the failure and the file is not saved.
	        		throw ex;
	            }
	            
	            try {
	            	 if (sender == controls.col)
	                 {
	                     rows.get(i).column = controls.col.getValue();
	                 }
	            } catch (Exception ex) {
	        		throw ex;
	            }
	           
	            
	            try {
	            	if (sender == controls.type) rows.get(i).type = ColumnType.typeFromDescription(controls.type.getValue());
	            } catch (Exception ex) {
	        		throw ex;
	            }
	           
	        }
	        
	        // Saves after the loop, even if the sender matched no control.
	        saveToFile();
    	} catch (Exception ex) {
			ErrorLog.log(ex);
		}
    }
   
    // this listener essentially handles all the button clicks
    @Override
    public void actionPerformed(ActionEvent ea) {
    	
    	try {
    		
	        if (ea.getSource() == saveButton)
	        {
	            saveToFile();
	            return;
	        }
	
	        if (ea.getSource() == saveAsButton)
	        {            
	            // display file picker
	            String exportFilePath = FileDialogs.chooseSaveFile(strings[24]);
	            // A null result means the picker was closed without choosing a file.
	            if (exportFilePath == null) return;
	
	            filePathField.setText(exportFilePath);
	
	            saveToFile();
	            
	            // Stored under strings[4], the key the constructor reads, so the next dialog opens
	            // this file.
	            Application.instance().getSettings().put(strings[4], exportFilePath);
	            Application.instance().saveSettings();
	        }
	
	        if (ea.getSource() == openButton)
	        {
	            // display file picker
	            String s = FileDialogs.chooseOpenFile();
	            if (s == null) return;
	            filePathField.setText(s);
	
	            // loadFromFile logs its own errors, so the path is stored in settings even when
	            // loading fails.
	            loadFromFile();
	            
	            Application.instance().getSettings().put(strings[4], s);
	            Application.instance().saveSettings();
	        }        
	        
	        for (int i = 0; i < rowControls.size(); i++)
	        {
	            RowControls controls = rowControls.get(i);
	
	            try {
	            	 // Removing shifts later rows up by one; saving and syncing then redraw the
	            	 // controls and deactivate the last used row.
	            	 if (ea.getSource() == controls.removeButton)
	 	            {                
	            		 rows.remove(i);
	 	                saveToFile();
	 	                syncUiFromRows();
	 	            }
	            } catch (Exception ex) {
	        		throw ex;
	            }
	           
	        }
	
	        for (int i = 0; i < rowControls.size(); i++)
	        {
	            RowControls controls = rowControls.get(i);
	            if (ea.getSource() == controls.argField )
	            {
	                // A non-integer entry throws here and is logged by the outer catch, leaving
	                // the row's arg and the file unchanged.
	                rows.get(i).arg = Integer.parseInt(controls.argField.getText());                
	                saveToFile();
	                return;
	            }
	        }
	
	        // Adds a default RowData only while fewer than 25 rows exist, then saves and activates
	        // the new row.
	        if (ea.getSource() == addRowButton && rows.size() < rowControls.size())
	        {
	            rows.add(new RowData());
	            
	            saveToFile();
	            syncUiFromRows();
	            return;
	        }
	
	        if (ea.getSource() == okButton)
	        {
	            // Disposes after exporting whether or not the export succeeded.
	            exportRows();
	            dispose();
	            return;
	        }
	
	        if (ea.getSource() == cancelButton)
	        {            
	            // Nothing is saved on cancel, but earlier edits were already written to the file
	            // as they happened.
	            dispose();      
	            return;
	        }
	    	} catch (Exception ex) {
	    		ErrorLog.log(ex);
	    	}
    }
    
    
    private static final String[] strings;
    // string table, XOR-decoded once when the class is loaded
    static{
        // 28 slots, matching the 28 entries the loop below stores.
        String[] strs = new String[28];
        // Starting at -1 makes the first pass take the default branch, which stores entry 0 and
        // moves to type 0.
        int type = -1;
        int index = 0;
        String source = "";
        decode:
        while(true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            // each character is decoded while any remain
            while(pos < length) {
                char ch = chars[pos];
                // The mask depends on the position modulo 5; for example, position 7 gives 7 % 5 =
                // 2, so that character is XORed with 121.
                switch(pos % 5) {
                    case 0:
                        ch ^= 56;
                        break;
                    case 1:
                        ch ^= 125;
                        break;
                    case 2:
                        ch ^= 121;
                        break;
                    case 3:
                        ch ^= 41;
                        break;
                    default:
                        ch ^= 68;
                }
                chars[pos] = ch;
                pos ++;
            }
            String decoded = new String(chars).intern();
            // Each branch stores one entry and moves to the next type. Types 0 to 25 fill entries
            // 1 to 26, and type 26 stores entry 27 and leaves the labelled loop.
            switch(type) {
                case 0:
                    strs[index ++] = decoded;
                    source = "";
                    type = 1;
                    break;
                case 1:
                    strs[index ++] = decoded;
                    source = "";
                    type = 2;
                    break;
                case 2:
                    strs[index ++] = decoded;
                    source = "";
                    type = 3;
                    break;
                case 3:
                    strs[index ++] = decoded;
                    source = "";
                    type = 4;
                    break;
                case 4:
                    strs[index ++] = decoded;
                    source = "";
                    type = 5;
                    break;
                case 5:
                    strs[index ++] = decoded;
                    source = "";
                    type = 6;
                    break;
                case 6:
                    strs[index ++] = decoded;
                    source = "";
                    type = 7;
                    break;
                case 7:
                    strs[index ++] = decoded;
                    source = "";
                    type = 8;
                    break;
                case 8:
                    strs[index ++] = decoded;
                    source = "";
                    type = 9;
                    break;
                case 9:
                    strs[index ++] = decoded;
                    source = "";
                    type = 10;
                    break;
                case 10:
                    strs[index ++] = decoded;
                    source = "";
                    type = 11;
                    break;
                case 11:
                    strs[index ++] = decoded;
                    source = "";
                    type = 12;
                    break;
                case 12:
                    strs[index ++] = decoded;
                    source = "";
                    type = 13;
                    break;
                case 13:
                    strs[index ++] = decoded;
                    source = "";
                    type = 14;
                    break;
                case 14:
                    strs[index ++] = decoded;
                    source = "";
                    type = 15;
                    break;
                case 15:
                    strs[index ++] = decoded;
                    source = "";
                    type = 16;
                    break;
                case 16:
                    strs[index ++] = decoded;
                    source = "";
                    type = 17;
                    break;
                case 17:
                    strs[index ++] = decoded;
                    source = "";
                    type = 18;
                    break;
                case 18:
                    strs[index ++] = decoded;
                    source = "";
                    type = 19;
                    break;
                case 19:
                    strs[index ++] = decoded;
                    source = "";
                    type = 20;
                    break;
                case 20:
                    strs[index ++] = decoded;
                    source = "";
                    type = 21;
                    break;
                case 21:
                    strs[index ++] = decoded;
                    source = "";
                    type = 22;
                    break;
                case 22:
                    strs[index ++] = decoded;
                    source = "";
                    type = 23;
                    break;
                case 23:
                    strs[index ++] = decoded;
                    source = "";
                    type = 24;
                    break;
                case 24:
                    strs[index ++] = decoded;
                    source = "";
                    type = 25;
                    break;
                case 25:
                    strs[index ++] = decoded;
                    source = "";
                    type = 26;
                    break;
                case 26:
                    strs[index ++] = decoded;
                    break decode;
                default:
                    strs[index ++] = decoded;
                    source = "";
                    type = 0;
            }
        }
        // Assigned once, after all 28 entries are stored.
        strings = strs;
    }
}
