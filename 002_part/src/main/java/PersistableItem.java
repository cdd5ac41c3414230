/*
 * The abstract base for named items whose settings are saved to and loaded from an XML child
 * element. writeXml writes settings into a new child appended to the given parent. readXml clears
 * settings, restores them from the matching child if one exists, and then calls the onLoad hook.
 * Subclasses supply matches.
 */
import java.lang.ref.WeakReference;

import org.w3c.dom.Element;

public abstract class PersistableItem
{
  public String name = strings[1];
  public ItemStatus status = ItemStatus.Pending;
  public double weight = 0.0D;
  public boolean hidden = false;
  public String description = "";
  public String category = "";
  public String author = "";
  public int quality = 128;

  public ConfigNode settings = new ConfigNode();
  public boolean cached = false;

  public WeakReference<Container> ownerRef = null;

  public boolean locked = false;
  public boolean selected = false;
  public boolean visible = true;

  public Attachment attachment;
  public String notes = "";
  public boolean exported = false;
  /**
   * Assigned the same ConfigNode instance as settings, so both fields refer to one object unless
   * either is reassigned.
   */
  public ConfigNode config = settings;
  public boolean active;
  public boolean isReadOnly;
  public int flags;
  public int outputTypes;
  public static boolean enabledGlobally;
  private static final String[] strings;

  // Decodes the string table with a rolling five-step XOR
  static {
    String[] encoded = { "", "" };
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
            mask = 90;
            break;
          case 1:
            mask = 59;
            break;
          case 2:
            mask = 40;
            break;
          case 3:
            mask = 114;
            break;
          default:
            mask = 18;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }

  public abstract boolean matches(ProgressListener listener);

  public void writeXml(Element parent) throws Exception { try { Element param = parent
        .getOwnerDocument().createElement(strings[0]);
      this.settings.writeTo(param, false, false);
      parent.appendChild(param);
    }
    catch (Exception err)
    {
      ErrorLog.log(err);
      // Logged and then rethrown, so the caller still sees the failure.
      throw err;
    }
  }

  public void readXml(Element parent)
    throws Exception
  {
    try
    {
      // Clearing first means that a missing child leaves settings empty instead of keeping earlier
      // values.
      this.settings.clear();

      Element param = XmlIO.findChild(parent, strings[0], false);
      if (param != null) {
        this.settings.readFrom(param);
      }
      // Runs whether or not a matching child was found, so subclasses can react to either result.
      onLoad();
    }
    catch (Exception err) {
      ErrorLog.log(err);
      throw err;
    }
  }

  protected void onLoad() {}
}
