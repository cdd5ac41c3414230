/*
 * Stores two angles taken from sliders in Prefs2, then applies them as a rotation to each DataSet
 * it processes. getSettingsPanel builds the sliders on first call. After that, slider events and
 * refresh go through update, which writes both values and fires a change. process runs separately:
 * it reads the stored degrees, converts them to radians, sets them on one shared RotationState and
 * hands that to the DataSet. The DataSet is then offered as this reader's only output at index 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

public class AnglePanel extends BasePanel
    implements ValueListener, ActionListener, BatchReader, ItemListener {
  protected DataSet data = null;

  protected GridPanel panel;

  protected SliderField ySlider;
  protected SliderField xSlider;

  /**
   * One RotationState instance is reused: every process call overwrites its values and hands the
   * same object to the DataSet.
   */
  protected RotationState rotation = new RotationState();

  public AnglePanel() {

    super();
    try {
      groupName = strings[2];
      subgroupName = strings[2];
      typeName = strings[1];

      configurable = true;
    } catch(Exception e) { ErrorLog.log(e); }

  }

  @Override
  public String getDisplayName() {
    return strings[0];
  }

  public void refresh(Object owner) {

    try {
      update(true);
    }
    catch(Exception e) { ErrorLog.log(e); }
  }

  public void onValueChanged(Object source, Object o2) {
    
  }

  @Override
  public void itemStateChanged(ItemEvent event) {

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

  /**
   * Copies both slider values to Prefs2, where process later reads them. When b is true it also
   * fires a change so listeners react; applySettings passes false to store without notifying. It
   * reads the sliders directly, so it depends on getSettingsPanel having built them, and any
   * exception is logged instead of thrown.
   */
  protected void update(boolean b) {

    try {

       Prefs2.put(strings[5], xSlider.getValue());
       Prefs2.put(strings[6], ySlider.getValue());

      if(b)
        fireChange(this, strings[8]);
    }
    catch(Exception e) {
      ErrorLog.log(e);
    }

  }

  @Override
  public void applySettings() {

    try {

      // Before the settings panel exists there are no sliders to read, so nothing is stored.
      if(panel == null)
        return;

      update(false);
    }
    catch(Exception e) {
      ErrorLog.log(e);
    }
  }

  @Override
  public boolean hasSettingsPanel() {
    return true;
  }

  @Override
  public JComponent getSettingsPanel() throws Exception {

    try {

      // The panel and sliders are built once and reused on later calls, so their starting values
      // come from Prefs2 only the first time.
      if(panel == null) {

        panel = new GridPanel(Orientation.Vertical, 0, null);

        double angle = Prefs2.get(strings[5], 0.0);
        double angle1 = Prefs2.get(strings[6], 45.0);

        // The first slider spans 0 to 360 and starts at the stored first angle, default 0. The
        // second spans 0 to 180 with default 45. Both report to this object as their listener.
        xSlider = new SliderField(this, null, strings[7], 0, angle, 0.0 , 360.0);
        xSlider.setShowLabels(false);
        ySlider = new SliderField(this, null, strings[7], 0, angle1, 0.0, 180.0);
        ySlider.setShowLabels(true);
        panel.addRow(xSlider, 0);
        panel.addRow(ySlider, 0);
        panel.addGap(10);

        LayoutUtil.apply(panel, -2, null, true);

      }
      return panel;
    }
    catch(Exception e) {
      ErrorLog.log(e);
      // The failure is logged and then rethrown, so the caller still sees it.
      throw e;
    }

  }

  protected void process(DataSet data) throws Exception {
    // The counter is captured before the work. When the flag is nonzero it ends one above its
    // value on entry, even if the first block failed.
    int brk = UsageCounter.count;
    try {
      this.data = data;

      // Stored degrees become radians: the default 45 gives π*45/180 ≈ 0.785, and 0 stays 0.
      double angle = (Math.PI * Prefs2.get(strings[5], 0.0))/180;
      double angle1 = (Math.PI * Prefs2.get(strings[6], 45.0))/180;

      //set the rotation values
      rotation.set(angle, angle1, true);

      //hand the rotation to the DataSet
      this.data.setRotation(rotation);
    }
    catch(Exception e) {
      // A failure marks this processor invalid and shows the exception message as its status
      // instead of propagating.
      ErrorLog.log(e);
      valid = false;
      statusLabel = e.getMessage();
    }
    try {
      if(AppContext.countFlag != 0)
        UsageCounter.count = ++brk;
    }
    catch(Exception ex) {throw ex; }
    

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

  /**
   * Labels and preference keys, filled once by the static block; entries 5 and 6 key the two
   * angles in Prefs2.
   */
  private static final String[] strings;
  
  // the labels are stored obfuscated and decoded once when the class loads
  static {
     String[] encoded = { "", "", "", "", "", "", "", "", "" };
     strings = new String[encoded.length];
     for(int i = 0; i < encoded.length; i++)
       strings[i] = decode(encoded[i]);
  }

  /**
   * XORs each character with one of five masks picked by its position modulo 5, so position 7 uses
   * the third mask. The length is unchanged and the result is interned.
   */
  private static String decode(String s) {
     char[] chars = s.toCharArray();
     for(int i = 0; i < chars.length; i++) {
       int mask;
       switch (i % 5)
       {
          case 0 : mask = 109;
         break;
          case 1 : mask = 82;
         break;
          case 2 : mask = 61;
         break;
          case 3 : mask = 100;
         break;
          default : mask = 4;
         break;
       }
       chars[i] = (char) (chars[i] ^ mask);
     }
     return new String(chars).intern();
  }
}
