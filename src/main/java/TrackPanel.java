/*
 * Shows a track as a one-line summary on top, its binary header as a table in the centre and, only
 * when showLayout is true, a table of the settings entries below. setTrack refills all three, so
 * it can be called again to switch track. The layout table is rebuilt from the settings each time,
 * even when it is not shown.
 */
import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// Shows a trace file: a summary line and its binary header; with showLayout also the trace header fields read.
public class TrackPanel extends JPanel
{
	protected FileTypes settings;
	protected JLabel summaryLabel = new JLabel(" ");
	protected JTable headerTable = new JTable();
	protected JTable layoutTable = new JTable();

	public TrackPanel(Track track, FileTypes settings, boolean showLayout)
	{
		super(new BorderLayout());
		this.settings = settings;
		add(summaryLabel, BorderLayout.NORTH);
		add(new JScrollPane(headerTable), BorderLayout.CENTER);
		if (showLayout) add(new JScrollPane(layoutTable), BorderLayout.SOUTH);
		setTrack(track);
	}

	public void setTrack(Track track)
	{
		summaryLabel.setText(track.getPath() == null ? " " : track.getName() + ": " + track.getTraceCount() + " x " + track.getBinaryHeader().samplesPerTrace + " " + track.getBinaryHeader().format + ", " + track.getBinaryHeader().sampleIntervalMs + " ms");
		headerTable.setModel(track.getBinaryHeader());
		DefaultTableModel layout = new DefaultTableModel(new Object[] { "", "#", "" }, 0);
		// Record numbers are shown one-based.
		for (UnitSettings s : settings.entries.values()) layout.addRow(new Object[] { s.name, s.recordNumber + 1, s.dataType });
		layoutTable.setModel(layout);
	}
}
