/*
 * A form with two combo rows for a caption prefix and suffix that also remembers one prefix and
 * one suffix for each Flags4 mode, keyed by the mode's Description. loadFormat fills the prefix
 * choices from a FormatTemplate and the suffix choices from the prefix currently shown, and
 * setMode swaps the remembered pair for a mode into the fields. While the code itself changes the
 * combos it raises updating, so onValueChanged ignores those echoes. User edits are forwarded
 * through editorPanel, and getPrefix and getSuffix store non-empty field values back for the
 * current mode.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;

public class CaptionEditor extends FormLayout implements ActionListener, ValueListener {

  /**
   * Chooses which entry of prefixes and suffixes the getters, setMode and onValueChanged read or
   * write.
   */
  protected Flags4 mode = Flags4.Shot;
  protected FormatTemplate format = new FormatTemplate();
  /**
   * Starts true, so value events are ignored until loadFormat or setMode first clears it.
   */
  protected boolean updating = true;
  /**
   * Outside listeners register here, and onValueChanged fires it with this editor as the source.
   */
  protected ChangeNotifier editorPanel = new ChangeNotifier();
  public ChangeNotifier getEditorPanel() { return editorPanel; }
  protected SelectorCombo prefixField = new SelectorCombo(strings[0]);
  protected SelectorCombo suffixField = new SelectorCombo(strings[5]);
  /**
   * Maps a mode's Description to its remembered prefix (and, below, suffix); setCaption and the
   * getters write them, and setMode and onValueChanged read them.
   */
  protected HashMap<String, String> prefixes = new HashMap<String, String>();
  protected HashMap<String, String> suffixes = new HashMap<String, String>();

  public static int instanceCount;

  private static final String[] strings;
  // decodes the XOR-scrambled UI texts
  static {
   String[] s = new String[6];
   for (int n = 0; n < s.length; n++) {
     char[] a = "".toCharArray();
     for (int k = 0; k < a.length; k++) {
       a[k] ^= (k % 5) == 0 ? 103 : (k % 5) == 2 ? 29 : (k % 5) == 1 ? 122 : (k % 5) == 4 ? 115 : 108;
     }
     s[n] = new String(a).intern();
   }
   strings = s;
  }

  /**
   * Adds both rows, subscribes to both combos' notifiers and seeds each mode with the default
   * texts that setCaption also falls back to; any exception is logged and leaves the form partly
   * built.
   */
  public CaptionEditor(int edge, String caption) {
    super(edge, caption);
    int c = instanceCount;
    try { addRow(0, new JLabel(strings[3]), prefixField);
      addRow(1, new JLabel(strings[2]), suffixField);
      prefixField.getNotifier().addListener(this);
      suffixField.getNotifier().addListener(this);
      Flags4[] ms = Flags4.values();
      for (Flags4 mm : ms) {
        prefixes.put(mm.Description, strings[4]);
        suffixes.put(mm.Description, strings[1]);
        if (c != 0) break;
      }
    } catch (Exception e) { ErrorLog.log(e); }
  }

  /**
   * Sets both values without raising updating, unlike setMode and loadFormat.
   */
  public void setPrefixAndSuffix(String prefix, String suffix) {
    try {
      prefixField.setValue(prefix); suffixField.setValue(suffix);
    } catch (Exception e) {
      ErrorLog.log(e);
    }
  }

  /**
   * An empty field is returned but not stored, so a blank field keeps the remembered suffix; a
   * null value makes isEmpty throw, which is logged and answered with the same default text the
   * suffix combo was built with.
   */
  public String getSuffix() {
   try {
    String text = suffixField.getValue();
    try {
      if (!text.isEmpty()) suffixes.put(mode.Description, text);
      return text;
    } catch (Exception e) { throw e; }
   } catch (Exception e) {
     ErrorLog.log(e); return strings[5];
   }
  }

  public String getPrefix() {
   try {
    String text = prefixField.getValue();
    try {
      if (!text.isEmpty()) prefixes.put(mode.Description, text);
      return text;
    } catch (Exception e) { throw e; }
   } catch (Exception e) {
     ErrorLog.log(e); return strings[0];
   }
  }

  /**
   * A null template is ignored, and format is replaced by a copy only when sameAs reports a
   * difference. Suffix items are computed from whatever prefix the combo shows after its items are
   * set. If a step throws, updating stays true and later value events stay suppressed.
   */
  public void loadFormat(FormatTemplate f) {
   try {
    if (f == null) return;
    if (!f.sameAs(format)) format = f.copy();
    updating = true;
    prefixField.setItems(format.getPrefixes());
    String prefix = prefixField.getValue();
    suffixField.setItems(format.getSuffixes(prefix));
    updating = false;
   } catch (Exception e) {
     ErrorLog.log(e);
   }
  }

  /**
   * Stores the pair for the given mode rather than the current one, with null or empty texts
   * replaced by the constructor's defaults; the fields only show it on the next setMode for that
   * mode.
   */
  public void setCaption(Flags4 mode, String prefix, String suffix) {
   try {
    if (prefix == null) prefix = strings[4];
    if (prefix.isEmpty()) prefix = strings[4];
    if (suffix == null) suffix = strings[1];
    if (suffix.isEmpty()) suffix = strings[1];
    prefixes.put(mode.Description, prefix);
    suffixes.put(mode.Description, suffix);
   } catch (Exception e) {
     ErrorLog.log(e);
   }
  }

  /**
   * Clears both item lists and then sets the remembered values, suffix first; a mode with no entry
   * passes null to setValue. The items are not reloaded from format here.
   */
  public void setMode(Flags4 newMode) {
    try {
      mode = newMode;
      updating = true;
      suffixField.setItems(new ArrayList<String>());
      prefixField.setItems(new ArrayList<String>());
      suffixField.setValue(suffixes.get(mode.Description));
      prefixField.setValue(prefixes.get(mode.Description));
      updating = false;
    } catch (Exception e) {
      ErrorLog.log(e);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }

  /**
   * A prefix change rebuilds the suffix list for the new prefix and restores the mode's suffix,
   * with updating raised so these calls do not re-enter; both prefix and suffix changes then
   * notify editorPanel.
   */
  @Override
  public void onValueChanged(Object source, Object value) {
    try {
      if (updating) return;
      if (source == prefixField) {
        updating = true;
        String prefix = prefixField.getValue();
        suffixField.setItems(format.getSuffixes(prefix));
        suffixField.setValue(suffixes.get(mode.Description));
        updating = false;
      }
      editorPanel.fireChanged(this, null);
    } catch (Exception e) {
      ErrorLog.log(e);
    }
  }

}
