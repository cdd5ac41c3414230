/*
 * Shows and edits the host's list of files for import. The Add and Remove buttons change
 * host.files directly; reload then rebuilds the visible list from it, and isReady checks every
 * file again and reports the result in the status label. Validation loads each file as a Track, so
 * every check reads all the listed files once more. The Add chooser shares the folder remembered
 * by FileDialogs.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

// Import wizard step: the trace files to import; each must be a readable SEG-Y/SEI file.
public class FileSelectionPanel extends GridPanel implements Configurable, ActionListener
{
	protected DocumentHost host;
	protected DefaultListModel<String> listModel = new DefaultListModel<String>();
	protected JList<String> list = new JList<String>(listModel);
	protected JButton addButton;
	protected JButton removeButton;
	/**
	 * Starts as a single space so the label keeps a line's height before the first check.
	 */
	protected JLabel statusLabel = new JLabel(" ");

	public FileSelectionPanel(DocumentHost host)
	{
		super(Orientation.Vertical, 3, null);
		this.host = host;
		addComponent(new JScrollPane(list), 10);
		GridPanel buttons = addItem(new GridPanel(Orientation.Horizontal, 3, null), 0);
		addButton = buttons.addButton("Add...", this, 0);
		removeButton = buttons.addButton("Remove", this, 0);
		buttons.addFiller(10);
		addComponent(statusLabel, 0);
	}

	@Override
	public void reload()
	{
		// Clearing first makes the list an exact copy of host.files, with no leftover entries.
		listModel.clear();
		for (String f : host.files) listModel.addElement(f);
	}

	// at least one file, and every file a valid trace file
	@Override
	public boolean isReady()
	{
		// Red and "0" are set first, so each early return leaves a failure state; an empty list
		// shows "0".
		statusLabel.setForeground(Color.red);
		statusLabel.setText("0");
		if (host.files.isEmpty()) return false;
		for (String f : host.files)
		{
			Track track = new Track();
			track.load(f);
			if (track.isValid()) continue;
			// Checking stops at the first invalid file, and that file's path is shown.
			statusLabel.setText(f);
			return false;
		}
		statusLabel.setForeground(Color.blue);
		// On success the label shows the number of files, in blue.
		statusLabel.setText(Integer.toString(host.files.size()));
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if (e.getSource() == removeButton)
			{
				// Selected values are read before host.files changes; the visible list catches up
				// only in reload below.
				for (String f : list.getSelectedValuesList()) host.files.remove(f);
			}
			if (e.getSource() == addButton)
			{
				JFileChooser chooser = new JFileChooser();
				FileDialogs.setup(chooser);
				chooser.setMultiSelectionEnabled(true);
				// Cancelling returns before reload, so neither the list nor the status changes.
				if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
				FileDialogs.remember(chooser);
				for (File f : chooser.getSelectedFiles()) host.files.add(f.getAbsolutePath());
			}
			// After either button the list is rebuilt and checked again, so the status follows the
			// change.
			reload();
			isReady();
		}
		catch (Exception ex)
		{
			// Errors are logged here rather than thrown out of the Swing event handler.
			ErrorLog.log(ex);
		}
	}
}
