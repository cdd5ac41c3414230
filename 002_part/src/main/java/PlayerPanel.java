/*
 * Builds a vertical panel with a search field, an option box, a start button and a progress bar,
 * an optional previous/next row, and a single-selection table backed by PlaylistTableModel. Start
 * rebins the model's data into the parsed number of parts and selects the first row. When
 * autoAdvance is false, picking a row plays that row's ColumnGroup through AppContext into the
 * shared DataSet and fires the ChangeNotifier. When autoAdvance is true, picking a row only fires
 * the notifier. The loading flag hides selection events while the code moves the selection itself.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PlayerPanel extends GridPanel implements ActionListener, ListSelectionListener, ApplyListener {

	/**
	 * The model's data.bins list gives one table row per ColumnGroup, and playItem and the skip
	 * methods index it by the selected row.
	 */
	protected PlaylistTableModel tableModel = new PlaylistTableModel(this);

	protected JTextField searchField = new JTextField(strings[5]);
	protected JCheckBox optionBox = new JCheckBox(strings[0]);
	protected JButton startButton = new JButton(strings[3]);
	protected JProgressBar progressBar = new JProgressBar();
	
	protected JButton nextButton = new JButton(strings[4]);
	protected JButton previousButton = new JButton(strings[6]);
	
	/**
	 * Starts true, so selection events raised during construction are ignored until reloadTable
	 * clears it; code that moves the selection itself sets it around the change.
	 */
	protected boolean loading = true;
	/**
	 * When true, selecting a row only fires the notifier, and playSelected does nothing.
	 */
	protected boolean autoAdvance = false;
	protected ScrollTablePane table = new ScrollTablePane();
	
	/**
	 * The DataSet that playSelected hands to AppContext.play; getPlayer exposes it together with
	 * the notifier.
	 */
	protected DataSet player = new DataSet();
	protected ChangeNotifier notifier = new ChangeNotifier();
	
	public DataSet getPlayer() {
		return player;
	}
	
	public ChangeNotifier getNotifier() {
		return notifier;
	}
	
	private static final String[] strings;
	static {
		// Each pass XORs the current string's characters with a five-value key that repeats by
		// position. k steps from -1 through 10, storing one result per j, so the loop stops after
		// twelve entries; indices used elsewhere must stay below 12.
		String[] array = new String[12];
		int k = -1;
		String s = "";
		char[] a;
		int n, i;
		int xorIndex;
		decode:
		for (int j = 0;; j++) {
			a = s.toCharArray();
			n = a.length;
			for (i = 0; i < n; i++) {
				switch (i % 5) {
				case 0: xorIndex = 5; break;
				case 1: xorIndex = 27; break;
				case 2: xorIndex = 20; break;
				case 3: xorIndex = 49; break;
				default: xorIndex = 103;
				}
				a[i] = (char)(a[i] ^ xorIndex);
			}
			String t = new String(a).intern();
			switch (k) {
			case 0: array[j] = t; s = ""; k = 1; break;
			case 1: array[j] = t; s = ""; k = 2; break;
			case 2: array[j] = t; s = ""; k = 3; break;
			case 3: array[j] = t; s = ""; k = 4; break;
			case 4: array[j] = t; s = ""; k = 5; break;
			case 5: array[j] = t; s = ""; k = 6; break;
			case 6: array[j] = t; s = ""; k = 7; break;
			case 7: array[j] = t; s = ""; k = 8; break;
			case 8: array[j] = t; s = ""; k = 9; break;
			case 9: array[j] = t; s = ""; k = 10; break;
			case 10: array[j] = t; strings = array; break decode;
			default: array[j] = t; s = ""; k = 0;
			}
		}
	}

	public PlayerPanel(boolean showNavigation, boolean autoAdvance) {
		// Any exception during layout is logged, which leaves the panel only partly built.
		super(Orientation.Vertical, 0, null);
		try {
			this.autoAdvance = autoAdvance;
			FormLayout layout = addSection(0, strings[2], 0);
			int row = 0;
			layout.addRow(row++, new JLabel(strings[8]), searchField);
			layout.addRow(row++, optionBox, new JLabel(strings[7]));
			layout.addRow(row++, startButton, progressBar);
			
			// setProgress passes its percent straight in, so a range of 0 to 100 lets the value
			// map directly.
			progressBar.setMaximum(100);
						
			// The navigation buttons get listeners only when they are shown.
			if (showNavigation) {				
				layout = addSection(0, strings[1], 0);
				row = 0;
								
				layout.addRow(row++, previousButton, nextButton);				
				
				nextButton.addActionListener(this);
				previousButton.addActionListener(this);
			}
			startButton.addActionListener(this);
			table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.getTable().getSelectionModel().addListSelectionListener(this);
			table.getTable().setModel(tableModel);
			addComponent(table, 10);
			LayoutUtil.finish(this, -2, null, true);
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		try {
			// Ignores selection changes made by reloadTable and the skip methods.
			if (loading) return;
			if (e.getSource() != table.getTable().getSelectionModel()) return;
			if (!loading) {
				if (autoAdvance) {
					 notifier.fire(this, null);
					 // With RuntimeState.mode 0 the notification is all that happens; otherwise
					 // playSelected runs, but it returns at once while autoAdvance is set.
					 if (RuntimeState.mode == 0) return;
				}
				playSelected();
			}
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	public void playSelected() {
		 try {
			if (autoAdvance) return;
			playItem(player, true);
		 }
		 catch (Exception err) {
			ErrorLog.log(err);	
		 }
	}
	
	/**
	 * Clears the busy flag before the range check, so an empty or unselected table still leaves
	 * the player not busy. For example, with 3 bins a row of -1 or 3 returns without playing.
	 * propagate false plays without firing the notifier.
	 */
	public void playItem(DataSet player, boolean propagate) {
		try {
			int i = table.getTable().getSelectedRow();
			int n = tableModel.data.bins.size();
			player.setBusy(false);
			if (i < 0 || i >= n) return;				
			ColumnGroup item = tableModel.data.bins.get(i);
			AppContext ctx = AppContext.getInstance();
			ctx.play(player, item.timeStamps, item.startIndex, true);					
			player.setLabels(0, strings[11], strings[9], strings[11], strings[10]);
			if (propagate) notifier.fire(this, null);
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	@Override
	public void setProgress(double percent) {
		try {
			// The cast truncates, so 42.9 shows as 42. paintImmediately repaints a fixed 600 by 30
			// region at once instead of queuing a repaint.
			progressBar.setValue((int)percent);
			progressBar.paintImmediately(0,0,600,30);
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	public void onMessage(String s) {
		// messages are ignored by this panel
	}
	
	public void reloadTable() {
		try {
			loading = true;
			// Reads the part count for binning from the search field through NumberParser.
			int parts = NumberParser.parse(searchField, 50, 10, 1000);
			// The check box decides whether the data is split by sign before binning.
			tableModel.data.splitBySign = optionBox.isSelected();
			tableModel.data.binSamples(this, parts);
			progressBar.setValue(0);
			tableModel.fireTableStructureChanged();
			progressBar.setValue(0);
			tableModel.fireTableStructureChanged();
			// Selecting row 0 while loading is true triggers no play; loading is then cleared and
			// playSelected plays that first row explicitly.
			table.getTable().setRowSelectionInterval(0,0);
			loading = false;
			playSelected();
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	/**
	 * Moves the selection down one row and stays put on the last row. With 5 rows, row 4 selected
	 * returns, row 2 selects 3, and no selection (-1) selects row 0. Setting loading around the
	 * move stops valueChanged from also playing, so advance alone decides whether playSelected
	 * runs.
	 */
	public void skipForward(boolean advance) {
		try {
			int n = tableModel.data.bins.size();			
			if (n < 1) return;
			int i = table.getTable().getSelectedRow();
			if (i >= n - 1) return;
			loading = true;
			table.getTable().setRowSelectionInterval(i + 1, i + 1);
			loading = false;
			if (advance) playSelected();
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	public void skipBack(boolean advance) {
		try {
			int n = tableModel.data.bins.size();			
			if (n < 1) return;
			int i = table.getTable().getSelectedRow();
			// At row 0 or with no selection (-1) the selection does not move.
			if (i < 1) return;
			loading = true;
			table.getTable().setRowSelectionInterval(i - 1, i - 1);
			loading = false;
			if (advance) playSelected();
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		try {
			// Each button maps to one action, and sources other than these three buttons are
			// ignored.
			if (ev.getSource() == startButton) {
				reloadTable();
			}
			else if (ev.getSource() == previousButton) {
				skipBack(true);
			}
			else if (ev.getSource() == nextButton) {
				skipForward(true);
			}			
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
}
