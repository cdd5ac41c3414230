/*
 * A settings panel holds one overall value and ten band rows, each with a frequency and a gain
 * text field. The entered values are stored in Prefs2 and later read back to set up a GainCurve,
 * which renders into a supplied DataSet. buildPanel creates the grid once, fills the fields from
 * preferences, then calls refresh, which writes the fields back without notifying anyone. Pressing
 * Enter in a field runs updateFromFields(true), which also fires a change event. setBuffer stores
 * the target buffer, copies the fields to preferences, then builds and renders the curve; that
 * buffer is the panel's only slot, at index 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class BandGainPanel extends BasePanel implements ActionListener
{
  /**
   * Set by setBuffer; hasBuffer and getBufferAt report it as the single slot at index 0.
   */
  protected DataSet targetBuffer = null;
  /**
   * Created on the first buildPanel call; while it is null, updateFromFields returns at once
   * because the text fields don't exist yet.
   */
  protected GridPanel panel = null;
  /**
   * Each list holds ten fields indexed by band number, so freqFields.get(i) and gainFields.get(i)
   * belong to the same band.
   */
  protected ArrayList<JTextField> freqFields;
  protected ArrayList<JTextField> gainFields;
  protected JTextField overallField;
  protected static final int BAND_COUNT = 10;
  /**
   * Reused across calls; setBuffer resizes it to ten bands and sets every band each time.
   */
  protected GainCurve curve = new GainCurve();
  private static final String[] strings;

  // Decodes the string table with a rolling five-step XOR
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int mask;
        // The mask depends only on the character's position modulo five, so characters 0, 5 and 10
        // share the first mask and characters 4 and 9 take the default one.
        switch (i % 5)
        {
          case 0:
            mask = 72;
            break;
          case 1:
            mask = 31;
            break;
          case 2:
            mask = 53;
            break;
          case 3:
            mask = 26;
            break;
          default:
            mask = 57;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      // Interning makes equal decoded strings share one instance.
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }

  /**
   * Sets the base-class naming fields and flags; an exception is logged, not thrown, so
   * construction still completes.
   */
  public BandGainPanel() { try { this.configName = strings[2];
      this.fixationName = strings[4];
      this.kName = strings[3];
      this.flagM = true;
      this.flagF = false;
      this.flagG = false;
    }
    catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  @Override
  public String getName() {
    return strings[11];
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // Runs on Enter in any field, so user edits are saved and also announced to listeners.
      updateFromFields(true);
    } catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  @Override
  public void refresh()
  {
    try
    {
      // Passes false so that saving the fields during a rebuild fires no change event.
      updateFromFields(false);
    } catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  public void updateFromFields(boolean updateBuffer) {
    int n = Flags5.breakFlag; try
    {
      if (this.panel == null)
        return;
      // The fallback 3000 matches the default that buildPanel and setBuffer use when they read the
      // same key back.
      Prefs2.putDouble(strings[5], NumberParser.readDouble(this.overallField, 3000.0D, 1000.0D, 6000.0D));

      // The frequency bounds are chained: each band's arguments come from the previous band's
      // value, starting from 500. If band 0 resolves to 5000, band 1 is read with 5100, 5010 and
      // 10000.
      double prev = 500.0D;

      for (int i = 0; i < 10; )
      {
        double fi = NumberParser.readDouble(this.freqFields.get(i), prev + 100.0D, prev + 10.0D, prev + 5000.0D);
        double gi = NumberParser.readDouble(this.gainFields.get(i), 400.0D, 10.0D, 5000.0D);

        Prefs2.putDouble("" + Integer.toString(i), fi);
        Prefs2.putDouble("" + Integer.toString(i), gi);

        // Updated only after storing, so the next band's bounds follow this band's value.
        prev = fi;

        i++; if (n != 0)
          break;
      }
      // Only actionPerformed passes true; refresh and setBuffer pass false and notify nobody.
      if (updateBuffer)
      {
        fireChanged(this, strings[10]);
      }
    } catch (Exception err) {
      ErrorLog.log(err);
    }
  }

  @Override
  public boolean hasOptions()
  {
    return true;
  }

  @Override
  public JComponent buildPanel() throws Exception {
    int n = Flags5.breakFlag; try
    {
      if (this.panel == null) {
        this.panel = GridPanel.create(3, null);

        // The overall field starts from the stored value, or 3000 if none is stored.
        double overall = Prefs2.getDouble(strings[5], 3000.0D);
        this.overallField = new JTextField(Double.toString(overall));
        // Registering this panel as listener sends Enter presses to actionPerformed.
        this.overallField.addActionListener(this);
        this.panel.addLabeledField(new JLabel(strings[6]), 0, this.overallField, 10);

        this.freqFields = new ArrayList<>();
        this.gainFields = new ArrayList<>();

        int band = 0;
        while (band < 10)
        {
          // The default frequency for band b is 5000 + 500*b, for example 6500 for band 3 and 9500
          // for band 9.
          double w = Prefs2.getDouble("" + Integer.toString(band), (double) (5000 + 500 * band));
          double g = Prefs2.getDouble("" + Integer.toString(band), 1000.0D);

          this.freqFields.add(new JTextField(Double.toString(w)));
          this.gainFields.add(new JTextField(Double.toString(g)));

          band++; if (n != 0) {
            break;
          }
        }
        // The form has a header row, then one row per band; labels use i + 1, so band index 0 is
        // shown as 1.
        FormLayout layout = this.panel.addForm(0, null, 0);

        int row = 0;
        layout.addRow(row++, new JLabel(""), new JLabel(strings[9]), new JLabel(strings[8]));

        for (int i = 0; i < 10; i++)
        {
          this.freqFields.get(i).addActionListener(this);
          this.gainFields.get(i).addActionListener(this);

          layout.addRow(row++, new JLabel(strings[7] + Integer.toString(i + 1)), this.freqFields.get(i), this.gainFields.get(i));

          if (n != 0)
            break;
        }
        this.panel.setInset(10);

        LayoutUtil.apply(this.panel, -2, null, true);

        // Writes the new field values straight back to preferences without firing a change event.
        refresh();
      }
      return this.panel;
    }
    catch (Exception err)
    {
      ErrorLog.log(err);
      // Rethrown after logging so the caller sees the failure, unlike most handlers here, which
      // only log.
      throw err;
    }
  }

  protected void setBuffer(DataSet buffer) throws Exception {
    int n = Flags5.breakFlag; try
    {
      this.targetBuffer = buffer;

      // With an empty buffer the reference is kept, but no curve is rendered.
      if (buffer.size() < 1)
        return;
      // Copies the fields to preferences first so the curve uses the latest edits; this does
      // nothing before buildPanel has run.
      updateFromFields(false);

      double overall = Prefs2.getDouble(strings[5], 3000.0D);
      double resolution = 4.0D;

      // Rounds overall / 4 to the nearest integer: the default 3000 gives 750.5 and so 750, and
      // 1002 gives 251.
      int nValues = (int)(0.5D + overall / resolution);

      // The size must be set before the setBand calls, and update runs only after all ten bands
      // are set, before render.
      this.curve.setSize(10);

      for (int i = 0; i < 10; )
      {
        double freq = Prefs2.getDouble("" + Integer.toString(i), (double) (5000 + 500 * i));
        double gain = Prefs2.getDouble("" + Integer.toString(i), 1000.0D);

        this.curve.setBand(i, gain, freq);

        i++; if (n != 0)
          break;
      }
      this.curve.update();

      this.curve.render(buffer, buffer.size(), 100000.0D, 0.0F, (float)resolution, nValues);
    }
    catch (Exception err)
    {
      ErrorLog.log(err);
      // Failures are reported through the base-class ok flag and statusLabel rather than thrown.
      this.ok = false;
      this.statusLabel = err.getMessage();
    }
  }

  public int getTypeId()
  {
    return 1;
  }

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
      return strings[1];
    }
    return strings[0];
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
