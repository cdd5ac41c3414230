import javax.swing.BorderFactory;
import javax.swing.JLabel;

/*
 * A GUI group with a title, three rows of size and unit settings, and a status
 * line.
 */
public class ParameterPanel3 
  extends GridPanel 
  implements Configurable, ValueListener {
  protected DocumentHost owner;
  protected JLabel statusLabel = new JLabel(" ");
  protected UnitSettingsPanel firstRow;
  protected UnitSettingsPanel secondRow;
  protected UnitSettingsPanel thirdRow;

/**
 * Creates the parameter panel for a document host.
 */
  public ParameterPanel3(
    DocumentHost owner) {
    super(
      Orientation.Vertical, 
      3, 
      null);
    try {
      this.owner = owner;
      FileTypes node = this.owner.fileTypes;
  // Create a title
      JLabel title = new JLabel(labels[4]);
      title.setBorder(BorderFactory.createRaisedBevelBorder());
      addItem(title, 0);
      addSpace(30);
  // Create widgets
      firstRow = new UnitSettingsPanel(this);
      secondRow = new UnitSettingsPanel(this);
      thirdRow = new UnitSettingsPanel(this);
  // Lay out a header row and three setting rows
      FormLayout layout = addForm(0, 0);
      int row = 0;
      layout.addCell(new JLabel(labels[2]), row, 1, 1.0, 8.0);
      layout.addCell(new JLabel(labels[3]), row, 2, 1.0, 8.0);
      row++;
      layout.addCell(new JLabel(labels[1]), row, 0, 1.0, 1.0);
      layout.addCell(firstRow.sizeField, row, 1, 1.0, 8.0);
      layout.addCell(firstRow.unitCombo, row, 2, 1.0, 8.0);
      row++;
      layout.addCell(new JLabel(labels[0]), row, 0, 1.0, 1.0);
      layout.addCell(secondRow.sizeField, row, 1, 1.0, 8.0);
      layout.addCell(secondRow.unitCombo, row, 2, 1.0, 8.0);
      row++;
      layout.addCell(new JLabel(labels[5]), row, 0, 1.0, 1.0);
      layout.addCell(thirdRow.sizeField, row, 1, 1.0, 8.0);
      layout.addCell(thirdRow.unitCombo, row, 2, 1.0, 8.0);
  // Add status label
      addItem(statusLabel, 0);
      addGlue(10);
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }
    
/**
 * Handles notification that another widget value has changed.
 */
  public void onValueChanged(
    Object source,
    Object property) {
    try {
      isReady();
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }
    
/**
 * Returns no change notifier.
 */
  @Override
  public ChangeNotifier getTarget() {
    return null;
    }
    
/**
 * Always ready.
 */
  @Override
  public boolean isReady() {
    return true;
    }
  
/**
 * Saves the settings of all rows.
 */
  @Override
  public void refreshAll() {
    try {
      firstRow.saveSettings();
      secondRow.saveSettings();
      thirdRow.saveSettings();
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }
    
/**
 * Does nothing here.
 */
  @Override
  public void reset() {
    }
    
/**
 * Loads the settings of all rows from the owner's file types.
 */
  @Override
  public void reload() {
    try {
      isReady();
      FileTypes node = owner.fileTypes;
      firstRow.loadSettings(node.lookup(labels[6], labels[8]));
      secondRow.loadSettings(node.lookup(labels[6], labels[9]));
      thirdRow.loadSettings(node.lookup(labels[6], labels[7]));
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }
    
// Encoded label strings
  private static final String[] labels;

  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
    String[] result = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      result[n] = decode(encoded[n]);
      }
    labels = result;
    }

/**
 * Decodes a label by XOR with a five-character cycle.
 */
  private static String decode(
    String text) {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 5) {
        case 0:
          mask = 84;
          break;
        case 1:
          mask = 44;
          break;
        case 2:
          mask = 29;
          break;
        case 3:
          mask = 88;
          break;
        default:
          mask = 33;
          break;
        }
      chars[n] = (char) (chars[n] ^ mask);
      }
    return new String(chars).intern();
    }
  }
