/*
 * Shows a modal dialog for editing a Config playlist that starts at the optimizer's session key,
 * with a PlaylistView above a row of buttons and a status label. The dialog listens to the Config,
 * and each change reruns refreshStatus, which colours the label and enables the delete button only
 * when the playlist passes its checks. Open and new pick a file to reload or repath the playlist,
 * and import parses a CSV file into it. The delete button commits the view into the
 * ParameterOptimizer and runs its refresh or sweep steps before closing. The constructor shows the
 * dialog itself, so it blocks until the dialog is disposed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class PlaylistDialog extends JDialog implements ActionListener, ValueListener {

	protected AppContext context;
	
	/**
	 * Receives the committed playlist and performs the range, sweep and reset steps when the
	 * delete button is pressed.
	 */
	protected ParameterOptimizer store;
	
	protected Config playlist;
	protected PlaylistView view;
	
	protected JLabel statusLabel = new JLabel("", SwingConstants.CENTER);
	protected JButton deleteButton = new JButton(strings[12]);
	protected JButton closeButton = new JButton(strings[11]);
	protected JButton importButton = new JButton(strings[9]);
	protected JButton newButton = new JButton(strings[13]);
	protected JButton openButton = new JButton(strings[14]);
	
	/**
	 * Set true only at the end of the delete button's sequence; every action first resets it to
	 * false.
	 */
	public boolean confirmed = false;
	
	private static final String[] strings;
	static {
		// The same scheme as PlayerPanel's table, with a different five-value key. k runs from -1
		// through 13, giving fifteen entries.
		String[] array = new String[15];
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
				case 0: xorIndex = 81; break;
				case 1: xorIndex = 47; break;
				case 2: xorIndex = 117; break;
				case 3: xorIndex = 75; break;
				default: xorIndex = 50;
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
			case 10: array[j] = t; s = ""; k = 11; break;
			case 11: array[j] = t; s = ""; k = 12; break;
			case 12: array[j] = t; s = ""; k = 13; break;
			case 13: array[j] = t; strings = array; break decode;
			default: array[j] = t; s = ""; k = 0;
			}
		}
	}	

	public PlaylistDialog(Settings settings) {
		 
		try {
			context = AppContext.getInstance();			
			store = context.getOptimizer();
			String studyPath = store.getSessionKey();
			playlist = new Config();
			playlist.setPath(studyPath);			
			// Registering before any edits means every Config change reaches onValueChanged.
			playlist.addListener(this);
			getContentPane().setLayout(new BorderLayout());
			view = new PlaylistView(playlist, settings);
			LayoutUtil.align(statusLabel, SwingConstants.LEFT);
			GridPanel buttonPanel = new GridPanel(Orientation.Horizontal, 3, null);
			buttonPanel.addComponent(deleteButton, 0);
			buttonPanel.addComponent(closeButton, 0);
			buttonPanel.addComponent(statusLabel, 10);
			buttonPanel.addComponent(importButton, 0);
			buttonPanel.addComponent(newButton, 0);
			buttonPanel.addComponent(openButton, 0);
			deleteButton.addActionListener(this);
			closeButton.addActionListener(this);
			importButton.addActionListener(this);
			newButton.addActionListener(this);
			openButton.addActionListener(this);			
			
			// add components			
			getContentPane().add(view, strings[10]);
			getContentPane().add(buttonPanel, strings[7]);
			// Sets the first status text and delete-button state before the dialog appears.
			refreshStatus();
			this.setModalityType(ModalityType.APPLICATION_MODAL);
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.setSize(1150, 850);
			this.setTitle(strings[8]);
			this.setLocationRelativeTo(null);
			// With application modality, setVisible blocks here until the dialog is disposed, so
			// requestFocus runs only after that.
			this.setVisible(true);
			this.requestFocus();
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}

	/**
	 * Returns true and enables the delete button only when the playlist is non-empty, each checked
	 * entry passes isValid, and isReady holds; each failure writes a red message. Entries are
	 * checked from index 1, and in strict mode the loop stops after index 1. For example, with n =
	 * 4 and entry 2 invalid outside strict mode, the message carries 4 and 2.
	 */
	protected boolean refreshStatus() {
		boolean fullCheck = RuntimeFlags.strict;
		try {
			// Disabled first so that every early return leaves it off.
			deleteButton.setEnabled(false);
			int n = playlist.size();
			if (n < 1) {
				statusLabel.setForeground(Color.RED);
				statusLabel.setText(strings[4]);
				return false;
			}
			for (int i = 1; i < n; i++) {
				if (playlist.isValid(i) == false) {
					statusLabel.setForeground(Color.RED);
					statusLabel.setText(strings[6] + Integer.toString(n) + strings[3] + Integer.toString(i));
					return false;
				}
				if (fullCheck) break;
			}
			if (playlist.isReady() == false) {
				statusLabel.setForeground(Color.RED);
				// Config supplies the reason text when it is not ready.
				statusLabel.setText(playlist.errorMessage);
				return false;
			}
			statusLabel.setForeground(Color.BLUE);
			statusLabel.setText(strings[5]);
			deleteButton.setEnabled(true);
			return true;
		}
		catch (Exception err) {
			ErrorLog.log(err);	
			return false;
		}
	}
	
	public void onValueChanged(Object source, Object e) {
		try {
			// Events from any source other than this dialog's playlist are ignored.
			if (source != playlist) return;
			refreshStatus();
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		try {
			confirmed = false;
			if (ev.getSource() == openButton) {
				 // A cancelled chooser (null path) leaves the playlist unchanged.
				 String path = FileDialogs.chooseFile();
				 if (path == null) return;
				 playlist.load(path);
				 view.refresh();
			}
			else if (ev.getSource() == newButton) {
				 String path = FileDialogs.chooseFile();
				 if (path == null) return;
				 // Only the path changes here, so the view and the status are refreshed
				 // explicitly.
				 playlist.setPath(path);
				 view.refresh();
				 refreshStatus();
			}
			else if (ev.getSource() == importButton) {
				 String path = FileDialogs.chooseFile((String)null);
				 if (path == null) return;
				 String csv = CsvParser.parse(path, strings[2]);
				 // The whole parsed file is added to the playlist as one value.
				 playlist.add(csv);
			}
			else if (ev.getSource() == deleteButton) {
				 // The view's edits are pushed into the playlist before it is handed to the
				 // optimizer.
				 view.commit();
				 store.setParams(playlist);
				 // Yes refreshes all sides and, only in strict mode, also runs initRemainingRange
				 // and sweepAndCommit. No runs those two steps alone. resetTables follows either
				 // way.
				 int key = JOptionPane.showConfirmDialog(null, strings[1], "", JOptionPane.YES_NO_OPTION);
				 if (key == JOptionPane.YES_OPTION) {
					 store.refreshAllSides();
					 if (RuntimeFlags.strict) {
						 store.initRemainingRange();
						 store.sweepAndCommit();								
					 }
				 }
				 else {
					 store.initRemainingRange();
					 store.sweepAndCommit();
				 }
				 store.resetTables();
				 // A second confirmation decides whether a ResetDialog opens before closing.
				 key = JOptionPane.showConfirmDialog(null, strings[0], "", JOptionPane.YES_NO_OPTION);
				 if (key == JOptionPane.YES_OPTION) {
					 new ResetDialog();
				 }					
				 EventBus.post(EventType.ColumnsModified, null , null);
				 // Set before dispose, so the code that waited on the blocking constructor sees it
				 // once the dialog closes.
				 confirmed = true;
				 dispose();
				 AppContext.getInstance().getEvents().flush();
				 view.clear();
				 ChangeManager.getInstance().commit();
			}
			// A separate if rather than an else, but the sources are distinct, so only the close
			// button gets here. It repeats the delete path's teardown without committing anything.
			if (ev.getSource() == closeButton) {
				 dispose();
				 AppContext.getInstance().getEvents().flush();
				 view.clear();
			}
		}
		catch (Exception err) {
			ErrorLog.log(err);	
		}
	}
	
}
