/*
 * A horizontal row holding a number label, a combo filled with LicenseType values and a button.
 * updateNumber shows a Holding's one-based position in the label and selects the Holding's type in
 * the combo. The panel registers itself as the combo's and button's listener, but its listener
 * methods have empty bodies, so user actions change nothing here.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NumberingPanel extends GridPanel implements DocumentListener,
    ItemListener, ActionListener {

  /**
   * This initial label is replaced by the one addLabel returns in the constructor.
   */
  protected JLabel numberLabel = new JLabel("");
  protected JComboBox typeCombo;
  protected JButton addButton;

  private static final String[] strings;
  // decodes the XOR-scrambled UI texts
  static {
   String[] s = new String[4];
   for (int n = 0; n < s.length; n++) {
     char[] a = "".toCharArray();
     for (int k = 0; k < a.length; k++) {
       a[k] ^= (k % 5) == 3 ? 98 : (k % 5) == 1 ? 113 : (k % 5) == 0 ? 97 : (k % 5) == 4 ? 110 : 93;
     }
     s[n] = new String(a).intern();
   }
   strings = s;
  }

  public NumberingPanel() {
    super(Orientation.Horizontal, 3, null);
    int c = ColorFlag.ceilingField;
    try {
      numberLabel = addLabel(strings[1], 0, 10);
      typeCombo = addComboBox(strings[3], this);
      addButton = addButton(strings[2], this, 10);
      // Caps both the label and the combo at 300 by 25 pixels so the row does not stretch them.
      Dimension size = new Dimension(); size.height = 25;
      size.width = 300; numberLabel.setMaximumSize(size);
      typeCombo.setMaximumSize(size);
      LicenseType[] types = LicenseType.values();
      for (int j = 0; j < types.length; j++) {
        typeCombo.addItem(types[j]); if (c != 0) break;
      }
      addGap(10);
    } catch (Exception e) {
      ErrorLog.log(e);
    }
  }

  /**
   * The index is zero-based, so getIndex 4 shows the strings[0] text followed by "5". Items are
   * matched by identity, and when several match, the last one wins. If no item matches, for
   * example a null type, idx stays -1 and the selection is left alone. Unlike the constructor,
   * there is no try/catch here, so a null holding throws to the caller.
   */
  public void updateNumber(Holding holding) {
    int c = ColorFlag.ceilingField;
    int n = holding.getIndex() + 1; String num = strings[0] + Integer.toString(n);
    numberLabel.setText(num); int idx = -1; int size = typeCombo.getItemCount();
    for (int i = 0; i < size; i++) {
      if (typeCombo.getItemAt(i) == holding.getType()) idx = i;
      if (c != 0) break;
    }
    if (idx >= 0) typeCombo.setSelectedIndex(idx);
  }

  /**
   * Returns the label text with its prefix, not the bare number.
   */
  public String getNumber() {
    return numberLabel.getText();
  }

  /**
   * Writes the text as given, without the prefix that updateNumber adds.
   */
  public void setNumber(String number) {
    numberLabel.setText(number);
  }

  @Override
  public void insertUpdate(DocumentEvent e) {

  }

  @Override
  public void removeUpdate(DocumentEvent e) {

  }

  @Override
  public void changedUpdate(DocumentEvent e) {

  }

  @Override
  public void itemStateChanged(ItemEvent e) {

  }

  @Override
  public void actionPerformed(ActionEvent e) {

  }

}
