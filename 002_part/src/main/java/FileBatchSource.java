/*
 * Reads items from a list of track files saved in Prefs2, in batches of consecutive item indices,
 * and offers a settings panel for editing that list and a single path. load must run before
 * nextBatch: it opens each saved path as a Track, keeps the valid, non-empty ones, sums their
 * counts and resets the read cursor. nextBatch then walks the tracks in order through trackIndex
 * and itemOffset, refilling the shared buffer that getBuffer returns. The panel writes its list
 * and path back to Prefs2 through saveState on each action or item event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComponent;

public class FileBatchSource extends BasePanel implements BatchReader, ActionListener, ItemListener, ValueListener {
	protected DataSet output = null;
	protected float[] levels = null;
	protected ArrayList<String> paths;
	/**
	 * Only tracks that opened valid with a count above zero, in saved order; totalSize is the sum
	 * of their counts.
	 */
	protected ArrayList<Track> tracks = new ArrayList<Track>();
	protected long totalSize = 0;
	protected FileTypes pathSet = new FileTypes();
	/**
	 * Cursor for nextBatch: index of the first item of the next batch within the track at
	 * trackIndex.
	 */
	protected int itemOffset = 0;
	protected int trackIndex = 0;
	protected long processed = 0;

	/**
	 * Its length sets how many item indices each nextBatch requests, here 1000.
	 */
	protected int[] batch = new int[1000];
	/**
	 * Reused across batches and cleared at the start of each nextBatch, so callers must consume it
	 * before the next call.
	 */
	protected DataSet buffer = new DataSet();
	
	public boolean enabled = false;
	protected GridPanel panel;
	protected DialogPanel pathChooser;
	protected ListView listView;

	public FileBatchSource() {
		try {
			name = STRINGS[6];
			groupName = STRINGS[5];
			description = STRINGS[7];
			acceptsInput = false;
			autoRun = false;
			hasSettings = true;
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	@Override
	public String getTitle() {
		return STRINGS[8];
	}

	public void addPath (String path) {
		try {
			// Uses the same key that load reads the track paths from and saveState writes the list
			// under.
			ArrayList<String> paths = Prefs2.getList(STRINGS[1]);
			paths.add(path);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}
	
	public void savePath (String path) {
		try {
			// This key also feeds pathSet in load and prefills pathChooser in createPanel.
			Prefs2.putString(STRINGS[0], path);
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	@Override
	public boolean load () {
		int guard = Flags.loopGuard;
		try {
			String str;
			tracks.clear();
			totalSize = 0;

			if (Prefs2.contains(STRINGS[0])) {
				str = Prefs2.getString(STRINGS[0], "");

				try {
					// The path joins pathSet only if it exists; each kept track is then given
					// pathSet.
					if (FileUtil.exists(str)) {
						pathSet.add(str);
					}
				}
				catch (Exception error) {
					throw error;
				}
			}

			paths = Prefs2.getList(STRINGS[1]);
			for (String _path : paths) {
				Track track = new Track();
				try {
					track.open(_path);
					if (track.isValid()) { try {
						if (track.getCount() > 0) {
							totalSize += track.getCount();
							tracks.add(track);
							track.setFileTypes(pathSet);
						}
					} catch (Exception error) { 
						throw error;
						}
					}
				}
				catch (Exception error) { 
					throw error;
				}
				// When Flags.loopGuard is nonzero, only the first saved path is examined.
				if (guard != 0) break;
			}

			try {
				trackIndex = 0;
				itemOffset = 0;
				// Resetting the cursor here makes each load restart reading from the first item of
				// the first track.
				processed = 0;
			}
			catch (Exception error) {
				throw error;
			}
			return totalSize > 0 ? true : false;
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
		return false;
	}
	
	@Override
	public boolean nextBatch () {
		int guard = Flags.loopGuard;
		Track track;
		
		try {
			buffer.reset(false);
			if (totalSize < 1) {
				return false;
			}

			if (trackIndex >= tracks.size()) {
				return false;
			}
			track = tracks.get(trackIndex);

			// Skips exhausted tracks, e.g. a track of 2500 items yields batches at offsets 0, 1000
			// and 2000, and the next call finds 3000 >= 2500 and moves to the next track at offset
			// 0.
			while (itemOffset >= track.getCount()) {
				trackIndex++;
				if (trackIndex >= tracks.size()) {
					return false;
				}
				track = tracks.get(trackIndex);
				itemOffset = 0;

				if (guard != 0) break;
			}
			
			Context3.attributes.clear();
			// Each batch publishes the name of the track it came from under STRINGS[2], replacing
			// any earlier attributes.
			Context3.attributes.put(STRINGS[2], track.getName());
			for (int i = 0; i < batch.length; i++) {
				// Fills consecutive indices, e.g. itemOffset 2000 gives 2000 through 2999.
				batch[i] = i + itemOffset;
				if (guard != 0) break;
			}
			track.read(buffer, batch, batch.length, true, true);
			processed += buffer.size();
			// The offset always advances by the full batch length, while processed grows only by
			// what the read actually placed in buffer.
			itemOffset += batch.length;
			return true;
		}
		catch (Exception error) { ErrorLog.log(error);
		}
		return false;
	}
	
	@Override
	public double getProgress () {
		if (totalSize > 0) {
			// E.g. 1500 items processed out of a totalSize of 6000 gives 25.0.
			return (100.0 * processed) / totalSize;
		}
		return 0.0;
	}
	
	@Override
	public DataSet getBuffer () {
		return buffer;
	}
	
	public void onEvent(Object obj) {
	}
	public void onValueChanged (Object obj1, Object obj2) {
	}

	@Override
	public void saveState () {
		try {
			// listView and pathChooser exist only after createPanel, so before that there is
			// nothing to save.
			if (panel == null) {
				return;
			}
			Prefs2.putList(STRINGS[1], listView.getItems());
			Prefs2.putString(STRINGS[0], pathChooser.getPath());
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	@Override
	public boolean isSupported () {
		return true;
	}
	
	@Override
	public JComponent createPanel() throws Exception {
		try {
			if (panel == null) {
				// Built once; later calls return the same panel with its current contents.
				panel = GridPanel.create(3, null);
				pathChooser = new DialogPanel(false, 3, STRINGS[9], this);
				panel.addRow(pathChooser, 0);
	
				listView = new ListView(STRINGS[10]);
				// The list row gets weight 10 against 0 for the path row.
				panel.addRow(listView, 10);
				ArrayList<String> list = Prefs2.getList(STRINGS[1]);
				listView.setItems(list, false);
				String path = Prefs2.getString(STRINGS[0], "");
				pathChooser.setPath(path);
			}
			return panel;
		}
		catch(Exception error) { ErrorLog.log(error);
			throw error;
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		try {
			// Every change in the panel is written straight to Prefs2.
			saveState();
		}
		catch (Exception error) { ErrorLog.log(error);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			saveState();
		}
		catch (Exception error) { ErrorLog.log(error);
		}
	}
	
	protected void setOutput (DataSet out) throws Exception {
		try {
			output = out;
		}
		catch (Exception error) { ErrorLog.log(error);
			valid = false;
			statusLabel = error.getMessage();
		}
	}
	public int getType() {
		return 1;
	}
	public boolean hasOutput (int index) throws Exception {
		try {
			// Only output 0 exists; it counts as present once setOutput has stored a non-null
			// DataSet.
			if (index != 0) {
				return false;
			}
			try {
				return (output != null);
			}
			catch (Exception error) { throw error;
			}
		}
		catch (Exception error) { throw error;
		}
	}
	public String getLabel (int index) throws Exception {
		try {
			if (index == 0) {
				return STRINGS[3];
			}
		}
		catch (Exception error) { throw error;
		}
		// Any index other than 0 gets STRINGS[4].
		return STRINGS[4];
	}
	@Override
	public DataSet getOutput (int index) throws Exception {
		try {
			if (index == 0) {
				return output;
			}
			return null;
		}
		catch (Exception error) { throw error;
		}
	}
		

	private static final String[] STRINGS;
	// Decodes the XOR-masked string table.
	static {
		String[] decoded = new String[10 + 1];
		String[] target = decoded;
		int index = 0;
		String text = "";
		
		// Each pass through l1 stores one string: the default case fills slot 0 and states 0
		// through 9 fill slots 1 through 10, so all 11 slots are set before STRINGS is assigned.
		int mode = -1;
		l1: while (true) {
			int state = mode;
			
			char[] chars = text.toCharArray();
			int pos = 0, n = chars.length;
			chars = chars;
			boolean loopFlag = n != 1;
			while (true) {
				if (!loopFlag) {
					char[] inner = chars;
					for (int k = pos; ; k = n) {
						int key;
						// Each character is XORed with a key chosen by its position modulo 5.
						switch (pos % 5) {
							default: key = 10; break;
							case 0: key = 44; break;
							case 1: key = 2; break;
							case 2: key = 87; break;
							case 3: key = 71; break;
						}
						inner[k] = (char)(inner[k] ^ key);
						pos++;
						if (n != 0) break;
						inner = chars;
					}
					loopFlag = true;
					continue;
				}
				if (n <= pos) {
					String value = new String(chars).intern();
					int k = n;
					switch (state) {
						case 0: target[index] = value; target = decoded; index = 2; text = ""; mode = 1; continue l1;
						case 1: target[index] = value; target = decoded; index = 3; text = ""; mode = 2; continue l1;
						case 2: target[index] = value; target = decoded; index = 4; text = ""; mode = 3; continue l1;
						case 3: target[index] = value; target = decoded; index = 5; text = ""; mode = 4; continue l1;
						case 4: target[index] = value; target = decoded; index = 6; text = ""; mode = 5; continue l1;
						case 5: target[index] = value; target = decoded; index = 7; text = ""; mode = 6; continue l1;
						case 6: target[index] = value; target = decoded; index = 8; text = ""; mode = 7; continue l1;
						case 7: target[index] = value; target = decoded; index = 9; text = ""; mode = 8; continue l1;
						case 8: target[index] = value; target = decoded; index = 10; text = ""; mode = 9; continue l1;
						case 9: target[index] = value; STRINGS = decoded; break l1;
						default: target[index] = value; target = decoded; index = 1; text = ""; mode = 0; continue l1;
					}
				}
				loopFlag = false;
			}
		}
	}
}
