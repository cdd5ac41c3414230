/*
 * Reads samples from a list of tracks in fixed-size blocks for batch processing, and provides an
 * options panel with a minimum row and a maximum row. loadTracks reads the track paths from
 * Prefs2, loads each one, keeps those that are valid and non-empty, adds up their lengths and
 * resets the read position. readNextBlock must come after it: each call fills the shared buffer
 * with the next 1000 consecutive sample indices of the current track and moves to the next track
 * when one runs out. getProgressPercent compares the samples read with the total length. Panel
 * edits only reach notifyChanged, which does nothing here.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SampleTrackSource
  extends BasePanel
  implements BatchReader, ActionListener, ItemListener
{
  protected int lowestValue = -999999;
  protected int highestValue = -999999;

  protected DataSet targetBuffer = null;

  protected float[] weights = null;

  protected GridPanel panel;

  protected JTextField minValueField;
  protected JComboBox<String> minUnitCombo;
  protected JCheckBox minEnabledCheck;
  protected JTextField maxValueField;
  protected JComboBox<String> maxUnitCombo;
  protected JCheckBox maxEnabledCheck;

  protected ArrayList<String> trackPaths;
  protected ArrayList<Track> tracks = new ArrayList<>();

  protected long totalLength = 0L;
  protected FileTypes settingsStore = new FileTypes();

  /**
   * The read position: trackIndex picks the track, sampleOffset is the first index of the next
   * block in it, and samplesDone counts samples actually returned. loadTracks resets all three.
   */
  protected int sampleOffset = 0;
  protected int trackIndex = 0;
  protected long samplesDone = 0L;

  /**
   * Its length, 1000, sets the block size; each block asks for indices sampleOffset through
   * sampleOffset + 999.
   */
  protected int[] indexBuffer = new int[1000];

  /**
   * Reused for every block and cleared at the start of each readNextBlock, so callers must use its
   * contents before the next call.
   */
  protected DataSet buffer = new DataSet();

  public boolean active = true;
  private static final String[] strings;

  // Decodes the string table with a rolling five-step XOR
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int mask;
        switch (i % 5)
        {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 116;
            break;
          default:
            mask = 113;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }

  public SampleTrackSource() {
    // Sets the base-class naming fields and flags; an exception is logged, not thrown.
    try { this.configName = strings[12];
      this.fixationName = strings[13];
      this.kName = strings[14];
      this.flagM = true;
      this.flagG = true;
    }
    catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  @Override
  public String getName() {
    return strings[0];
  }

  public void addTrackPath(String path)
  {
    try {
      // Appends to the stored list that loadTracks goes through; repeated paths are not filtered
      // out here.
      Prefs2.getList(strings[11]).add(path);
    }
    catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  public void saveTrackPath(String current)
  {
    try
    {
      // Stores the path of the settings file that loadTracks loads into settingsStore.
      Prefs2.putString(strings[8], current);
    }
    catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  @Override
  public boolean loadTracks()
  {
    int i = ModeTask.breakFlag; try
    {
      this.tracks.clear();
      this.totalLength = 0L;
      // The settings file is loaded only if the key is present and the file exists; otherwise
      // settingsStore keeps whatever it held before.
      if (Prefs2.containsKey(strings[8]))
      {
        String s = Prefs2.getString(strings[8], "");
        if (FileUtil.exists(s))
        {
          this.settingsStore.load(s);
        }
      }
      this.trackPaths = Prefs2.getList(strings[11]);

      for (String s : this.trackPaths)
      {
        Track t = new Track();
        t.load(s);
        if (t.isValid())
        {
          // Zero-length tracks are dropped, so totalLength is positive exactly when at least one
          // track was kept.
          if (t.getLength() > 0)
          {
            this.totalLength += t.getLength();
            this.tracks.add(t);
            t.setFileTypes(this.settingsStore);
          }
        }

        if (i != 0)
        {
          break;
        }
      }

      // Resetting the position here means each loadTracks call starts reading from the first
      // sample of the first kept track.
      this.trackIndex = 0;
      this.sampleOffset = 0;
      this.samplesDone = 0L;

      // Returns false when no usable track remains; readNextBlock then also returns false.
      return this.totalLength > 0L; }
    catch (Exception err) {
      ErrorLog.log(err);
      return false;
    }
  }

  @Override
  public boolean readNextBlock()
  {
    int n = ModeTask.breakFlag; try
    {
      // Cleared before any check, so a false return always leaves an empty buffer.
      this.buffer.clear(false);

      if (this.totalLength < 1L)
      {
        return false;
      }

      if (this.trackIndex >= this.tracks.size())
      {
        return false;
      }
      Track t = this.tracks.get(this.trackIndex);

      // Moves on while the offset is past the end of the track. A track of length 2500 gives
      // blocks at offsets 0, 1000 and 2000; then offset 3000 is at least 2500, so reading moves to
      // the next track at offset 0.
      while (this.sampleOffset >= t.getLength())
      {
        this.trackIndex += 1;
        if (this.trackIndex >= this.tracks.size())
        {
          return false;
        }
        t = this.tracks.get(this.trackIndex);
        this.sampleOffset = 0;

        if (n != 0) {
          break;
        }
      }
      // Each block replaces the shared properties so that they hold only the current track's name.
      Context3.properties.clear();
      Context3.properties.put(strings[15], t.getName());

      for (int i = 0; i < this.indexBuffer.length; i++)
      {
        this.indexBuffer[i] = (i + this.sampleOffset);

        if (n != 0) {
          break;
        }
      }
      t.readSamples(this.buffer, this.indexBuffer, this.indexBuffer.length, true, true);

      // samplesDone grows by what the buffer actually holds, while sampleOffset always moves by
      // 1000; so if a block returns fewer samples, progress can stay below 100.
      this.samplesDone += this.buffer.size();
      this.sampleOffset += this.indexBuffer.length;

      return true; } catch (Exception err) {
      ErrorLog.log(err);
    }
    return false;
  }

  @Override
  public double getProgressPercent()
  {
    if (this.totalLength > 0L)
    {
      // For example, 1500 samples read out of 6000 gives 25.0.
      return 100.0D * this.samplesDone / this.totalLength; }
    return 0.0D;
  }

  @Override
  public DataSet getBuffer()
  {
    return this.buffer;
  }

  public void acceptValue(Object value) {}

  @Override
  public void refresh()
  {
    try
    {
      if (this.panel == null) {
        return;
      }
      notifyChanged(false); } catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  @Override
  public boolean hasOptions() {
    return true;
  }

  @Override
  public JComponent buildPanel() throws Exception {
    try {
      if (this.panel == null)
      {
        this.panel = new GridPanel(Orientation.Vertical, 0, null);

        this.minValueField = new JTextField("");
        this.minValueField.addActionListener(this);

        this.minUnitCombo = new JComboBox<>();
        // Both unit combos offer the Int and Short descriptions, with the first selected.
        this.minUnitCombo.addItem(ColumnType.Int.Description);
        this.minUnitCombo.addItem(ColumnType.Short.Description);
        this.minUnitCombo.setSelectedIndex(0);
        this.minUnitCombo.addItemListener(this);

        this.minEnabledCheck = new JCheckBox(strings[7]);
        this.minEnabledCheck.setSelected(true);
        // The minimum checkbox starts checked and disabled, so users can't clear it; the maximum
        // checkbox starts unchecked and editable.
        this.minEnabledCheck.setEnabled(false);
        this.minEnabledCheck.addActionListener(this);

        this.maxValueField = new JTextField("");
        this.maxValueField.addActionListener(this);

        this.maxUnitCombo = new JComboBox<>();
        this.maxUnitCombo.addItem(ColumnType.Int.Description);
        this.maxUnitCombo.addItem(ColumnType.Short.Description);
        this.maxUnitCombo.setSelectedIndex(0);
        this.maxUnitCombo.addItemListener(this);
        this.maxEnabledCheck = new JCheckBox(strings[7]);
        this.maxEnabledCheck.setSelected(false);
        this.maxEnabledCheck.setEnabled(true);
        this.maxEnabledCheck.addActionListener(this);

        FormLayout layout = this.panel.addForm(0, strings[2], 0);
        int row = 0;

        // A header row, then one row each for the minimum and maximum, each holding a label,
        // checkbox, value field and unit combo.
        layout.addRow(row++, new JLabel(""), new JLabel(strings[5]), new JLabel(strings[6]), new JLabel(strings[4]));

        layout.addRow(row++, new JLabel(strings[1]), this.minEnabledCheck, this.minValueField, this.minUnitCombo);

        layout.addRow(row++, new JLabel(strings[3]), this.maxEnabledCheck, this.maxValueField, this.maxUnitCombo);

        LayoutUtil.apply(this.panel, -2, null, true);

        this.panel.setInset(10); }
      return this.panel; } catch (Exception err) {
      ErrorLog.log(err);
      throw err;
    } }

  /**
   * An empty hook: refresh passes false, and user events from the fields, checkboxes and combos
   * pass true.
   */
  protected void notifyChanged(boolean userInitiated) {}

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    try { notifyChanged(true); } catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    try { notifyChanged(true); } catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  protected void setBuffer(DataSet buffer) throws Exception
  {
    try
    {
      // Only stores the reference; unlike the band panel, it does no processing here.
      this.targetBuffer = buffer;
    }
    catch (Exception err)
    {
      ErrorLog.log(err);
      this.ok = false;
      this.statusLabel = err.getMessage();
    }
  }

  public int getTypeId()
  {
    return 1;
  }

  /**
   * Only slot 0 exists, and it counts as present once setBuffer has stored a buffer.
   */
  public boolean hasBuffer(int index)
    throws Exception
  {
    if (index != 0) {
      return false;
    }
    return this.targetBuffer != null;
  }

  public String getBufferName(int index)
    throws Exception
  {
    if (index == 0)
    {
      return strings[9];
    }
    return strings[10];
  }

  @Override
  public DataSet getBufferAt(int index)
    throws Exception
  {
    if (index == 0)
    {
      return this.targetBuffer;
    }
    return null;
  }
}
