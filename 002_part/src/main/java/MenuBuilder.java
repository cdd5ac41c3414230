/*
 * Adds one menu to a supplied menu bar, holding two items, a separator and a third item, and opens
 * a widget when any of those three items is clicked. The builder is the action listener of each
 * item it creates, so actionPerformed tells clicks apart by comparing the event source with the
 * stored item fields. All labels and widget titles come from the static strings table, which the
 * static initializer fills once through decrypt.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MenuBuilder
  implements ActionListener
{
  /**
   * The static initializer runs when the class loads, before any instance exists, so strings is
   * already filled when this initializer reads strings[3].
   */
  protected JMenu menu = new JMenu(strings[3]);
  protected JMenuItem eikonalItem;
  protected JMenuItem solutionItem;
  protected JMenuItem spareItem;
  protected JMenuItem interactiveItem;
  protected JMenuItem extraItem;
  private static final String[] strings;

  /**
   * If a step throws, the exception is reported and the later items are not created; their fields
   * stay null and never match an event source.
   */
  public MenuBuilder(JMenuBar paramJMenuBar)
  {
    try
    {
      paramJMenuBar.add(this.menu);
      this.solutionItem = createItem(this.menu, strings[0]);
      this.extraItem = createItem(this.menu, strings[1]);

      this.menu.addSeparator();
      this.interactiveItem = createItem(this.menu, strings[2]);
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }

  /**
   * Returns null after reporting when creating or adding the item throws.
   */
  protected JMenuItem createItem(JMenu paramJMenu, String paramString)
  {
    try
    {
      JMenuItem localJMenuItem = new JMenuItem(paramString);
      paramJMenu.add(localJMenuItem);
      localJMenuItem.addActionListener(this);
      return localJMenuItem;
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
      return null;
    }
  }

  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    try
    {
      // Each branch passes a widget class name, two titles from strings and true to the host; only
      // the extra item passes two different titles, strings[4] and strings[7].
      WidgetHost localWidgetHost = AppContext.instance().widgetHost();
      if (paramActionEvent.getSource() == this.interactiveItem)
        localWidgetHost.openWidget(TomoInteractiveModelWidget_DT.class.getName(), strings[5], strings[5], true);
      else if (paramActionEvent.getSource() == this.solutionItem)
        localWidgetHost.openWidget(TomoEikonal3DWidget.class.getName(), strings[6], strings[6], true);
      else if (paramActionEvent.getSource() == this.extraItem)
        localWidgetHost.openWidget(SolutionStacksWidget_Tomo3D.class.getName(), strings[4], strings[7], true);
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }

  // Decodes an obfuscated string constant
  private static String decrypt(String paramString)
  {
    // Each character is XORed with one of five keys picked by its index modulo 5, so index 7 gives
    // 7 % 5 = 2 and key 0xE; applying the same keys again restores the input.
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    while (i < arrayOfChar.length)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 0x2F; break;
      case 1:
        key = 0x22; break;
      case 2:
        key = 0xE; break;
      case 3:
        key = 0x4F; break;
      default:
        key = 0x30; break;
      }
      arrayOfChar[i] = (char) (arrayOfChar[i] ^ key);
      i++;
    }
    return new String(arrayOfChar).intern();
  }

  static
  {
    String[] arrayOfString = new String[8];
    arrayOfString[0] = decrypt("");
    arrayOfString[1] = decrypt("");
    arrayOfString[2] = decrypt("");
    arrayOfString[3] = decrypt("");
    arrayOfString[4] = decrypt("");
    arrayOfString[5] = decrypt("");
    arrayOfString[6] = decrypt("");
    arrayOfString[7] = decrypt("");
    strings = arrayOfString;
  }
}
