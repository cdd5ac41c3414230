/*
 * Smooths the sample buffers of a DataSet's traces using a length the user types into a text
 * field. getSettingsPanel builds the field on first call. Pressing Enter or calling refresh runs
 * update, which parses the text, stores it in Prefs2 and fires a change. process later reads that
 * stored length, defaulting to 20. It smooths each trace's buffer in place through one reusable
 * float array. The processed DataSet is offered as this reader's only output at index 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SliderPanel extends BasePanel
    implements BatchReader, ActionListener {
  protected DataSet data = null;

  protected GridPanel panel;

  protected JTextField inputField;

  /**
   * Scratch array shared across process calls; it holds one buffer's samples at a time.
   */
  protected float[] values = null;

  /**
   * One smoother, created with 32, serves every trace and every call.
   */
  protected NumberSmoother smoother = new NumberSmoother(32);

  public SliderPanel() {

    super();
    try {
      groupName = strings[5];
      subgroupName = strings[6];
      typeName = strings[7];

      configurable = true;
    } catch(Exception e) { ErrorLog.log(e); }

  }

  @Override
  public String getDisplayName() {
    return strings[8];
  }

  public void refresh(Object owner) {

    try {
      update(true);
    }
    catch(Exception e) { ErrorLog.log(e); }
  }

  @Override
  public void actionPerformed(ActionEvent event) {

    try {
      update(true);
    }
    catch(Exception e) { ErrorLog.log(e); }
  }

  protected void update(boolean b) {

    try {

      // Without the panel there is no text field to read, so nothing is stored or fired.
      if(panel == null)
        return;

      // parse the value
      float f = (float) NumberParser.parse(inputField, 20.0, 10.0, 200.0);
      Prefs2.put(strings[1], f);

      if(b) {
        fireChange(this, strings[2]);
      }
    }
    catch(Exception e) { ErrorLog.log(e); }
  }

  @Override
  public void applySettings() {

    try {

      if(panel == null)
        return;
      update(false);
    }
    catch(Exception e) { ErrorLog.log(e); }
  }

  @Override
  public boolean hasSettingsPanel() {
    return true;
  }

  @Override
  public JComponent getSettingsPanel() throws Exception {

    try {

      // The field is created once and reused, so its text comes from Prefs2 only on the first
      // call.
      if(panel == null) {

        panel = new GridPanel(Orientation.Vertical, 0, null);

        float f = (float) Prefs2.get(strings[1], 20.0);

        inputField = new JTextField(Float.toString(f));
        // Enter in the field calls actionPerformed, which stores the value and fires a change.
        inputField.addActionListener(this);

        JLabel label1 = new JLabel(strings[0]);

        panel.addRow(label1, 0);
        panel.addRow(inputField, 0);
        panel.addGap(10);

      }
      return panel;
    }
    catch(Exception e) { ErrorLog.log(e); throw e; }
  }

  protected void process(DataSet data) throws Exception {
    // Read once per call. When set, the loop stops after the first trace, whether or not that
    // trace had a buffer.
    boolean brk = ToolFlags.singlePass;
    try {
      this.data = data;

      float len = (float) Prefs2.get(strings[1], 20.0);
      
      for(int i = 0; i < data.getTraceCount(); i++) {

        Trace trace = data.getTrace(i);
        if(trace.hasBuffer()) {
          
          AudioBuffer nif = trace.getBuffer();

          // The array is allocated on first use and replaced only when a buffer's length differs.
          // Traces of equal length therefore share one array, even across calls.
          if(values == null)
            values = new float[nif.getLength()];

          if(values.length != nif.getLength())
            values = new float[nif.getLength()];
          // Samples are read into the array, smoothed in place with the stored length, then
          // written back over the buffer.
          nif.read(values);
          smoother.smooth(values, len);
          nif.write(values, values.length);

        }

        if(brk)
         break;
      }
    }
    catch(Exception e) {
      // A failure marks this processor invalid and shows the exception message as its status
      // instead of propagating.
      ErrorLog.log(e);
      valid = false;
      statusLabel = e.getMessage();
    }
  }

  //returns the num of dataSets that this processor reads
  public int getDataSetCount() { return 1; }

  //returns true if the BatchReader is ready to provide the passed in dataSet idx
  public boolean isDataSetReady(int idx) throws Exception
   { if(idx == 0 )
       return data != null;
     else
       return false;
   }

   //returns the name of the dataSet with a given index
   public String getDataSetName(int dataSetIdx) throws Exception
     { 
       // Index 0 gets one name; every other index, negative ones included, gets the other.
       if(dataSetIdx == 0)
          return strings[4];
       else
         return  strings[3];
     }

   //returns the dataset for the passed in idx
   @Override
   public DataSet getDataSet(int idx) throws Exception
     { if(idx == 0 )
         return data;
       else
         return null;
       }

  private static final String[] strings;
  
  // the labels are stored obfuscated and decoded once when the class loads
  static {
     String[] encoded = { "", "", "", "", "", "", "", "", "" };
     strings = new String[encoded.length];
     for(int i = 0; i < encoded.length; i++)
       strings[i] = decode(encoded[i]);
  }

  /**
   * XORs each character with one of five masks chosen by position modulo 5, so position 6 uses the
   * second mask. The length is kept and the result is interned.
   */
  private static String decode(String s) {
     char[] chars = s.toCharArray();
     for(int i = 0; i < chars.length; i++) {
       int mask;
       switch (i % 5)
       {
          case 0 : mask = 47;
         break;
          case 1 : mask = 48;
         break;
          case 2 : mask = 73;
         break;
          case 3 : mask = 56;
         break;
          default : mask = 70;
         break;
       }
       chars[i] = (char) (chars[i] ^ mask);
     }
     return new String(chars).intern();
  }
}
