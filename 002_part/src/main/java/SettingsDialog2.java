/*
 * A modal dialog for editing settings held by the AppContext singleton: an enabled flag, a size
 * group (auto-size, width, height), an angle group (rotate, angle, tilt) and a preview of the
 * controller. The constructor reads the current values, builds the layout and shows the dialog.
 * Because it is application-modal, setVisible does not return until the dialog is disposed. The OK
 * button parses the fields with NumberParser, writes them back and disposes. AppContext holds
 * angles in radians, while the fields show degrees.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class SettingsDialog2 extends JDialog implements ActionListener {

  protected PreviewPanel preview;
  protected JCheckBox autoSizeCheck = new JCheckBox(strings[6]);
  protected JTextField widthField = new JTextField("");
  protected JTextField heightField = new JTextField(strings[14]);
  protected JCheckBox rotateCheck = new JCheckBox(strings[12]);
  protected JTextField angleField = new JTextField(strings[7]);
  protected JTextField tiltField = new JTextField(strings[15]);
  protected JCheckBox enabledCheck = new JCheckBox(strings[0]);
  protected JButton okButton;
  /**
   * Calls actionPerformed every 1000 ms once the constructor starts it.
   */
  protected Timer refreshTimer = new Timer(1000, this);

  private static final String[] strings;
  // decodes the XOR-scrambled UI texts
  static {
   String[] s = new String[16];
   for (int n = 0; n < s.length; n++) {
     char[] a = "".toCharArray();
     for (int k = 0; k < a.length; k++) {
       a[k] ^= (k % 5) == 3 ? 114 : (k % 5) == 1 ? 36 : (k % 5) == 0 ? 107 : (k % 5) == 4 ? 121 : 120;
     }
     s[n] = new String(a).intern();
   }
   strings = s;
  }

  public SettingsDialog2() {
    try {
      AppContext appContext = AppContext.getInstance();
      GridPanel grid = GridPanel.create(5, null);
      getContentPane().setLayout(new BorderLayout());
      Controller controller = AppContext.getInstance().getController();
      // The controller is reset before the preview is built on it, and its state is set to 0
      // afterwards.
      controller.reset();
      preview = new PreviewPanel(controller);
      controller.setState(0);
      enabledCheck.setSelected(appContext.isEnabled());
      grid.addComponent(enabledCheck, 0);
      FormLayout sizeForm = grid.addGroup(0, strings[8], 0);
      sizeForm.addRow(0, new JLabel(""), autoSizeCheck);
      sizeForm.addRow(1, new JLabel(strings[3]), widthField);
      sizeForm.addRow(2, new JLabel(strings[2]), heightField);
      autoSizeCheck.setSelected(appContext.isAutoSize());
      widthField.setText(Double.toString(appContext.getWidth()));
      heightField.setText(Double.toString(appContext.getHeight()));
      FormLayout angleForm = grid.addGroup(0, strings[10], 0);
      angleForm.addRow(0, new JLabel(""), rotateCheck);
      angleForm.addRow(1, new JLabel(strings[4]), angleField);
      angleForm.addRow(2, new JLabel(strings[5]), tiltField);
      rotateCheck.setSelected(appContext.isRotate());
      // Radians are shown as degrees, so a stored angle of PI/2 displays as "90.0".
      angleField.setText(Double.toString(180.0 * appContext.getAngle() / Math.PI));
      tiltField.setText(Double.toString(180.0 * appContext.getTilt() / Math.PI));
      grid.addComponent(preview, 10);
      preview.setBorder(BorderFactory.createLineBorder(Color.black));
      getContentPane().add(grid, strings[11]);
      GridPanel okGrid = new GridPanel(Orientation.Horizontal, 3, null);
      okGrid.addGap(10); okButton = okGrid.addButton(strings[9], this, 0); okGrid.addGap(10);
      getContentPane().add(okGrid, strings[13]);
      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // Packs to preferred size, then enlarges the dialog by 190 pixels in width and 500 in
      // height.
      pack(); setSize(getSize().width + 190, getSize().height + 500);
      setTitle(strings[1]); setLocationRelativeTo(null);
      refreshTimer.start();
      // Blocks here until dispose, so requestFocus runs only after the dialog closes.
      setVisible(true);
      requestFocus();
    } catch (Exception e) {
      ErrorLog.log(e);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
   try {
    AppContext appContext = AppContext.getInstance();
    if (e.getSource() == okButton) {
      // refresh runs right after the enabled flag is set and before the size and angle values are
      // written.
      appContext.setEnabled(enabledCheck.isSelected()); appContext.refresh();
      appContext.setAutoSize(autoSizeCheck.isSelected());
      double w = NumberParser.parse(widthField, 0, 0, 30000);
      // The numbers passed for height are derived from the parsed width, so a width of 200 passes
      // 300 for both.
      double h = NumberParser.parse(heightField, w + 100, w + 100, 30000);
      appContext.setWidth(w); appContext.setHeight(h);
      // Converts entered degrees back to radians, the inverse of the constructor, so 180 becomes
      // PI.
      double ra = (Math.PI * NumberParser.parse(angleField, 0, -360, 360) / 180.0);
      double rt = (Math.PI * NumberParser.parse(tiltField, 45, 2, 90) / 180.0);
      appContext.setRotate(rotateCheck.isSelected());
      appContext.setAngle(ra); appContext.setTilt(rt);
      // Disposing ends the modal wait in the constructor.
      dispose();
    }
    if (e.getSource() == refreshTimer) ;
   } catch (Exception ex) {
     ErrorLog.log(ex);
   }
  }

}
