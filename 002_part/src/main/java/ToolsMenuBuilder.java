/*
 * Adds one menu with a single item to a supplied menu bar and opens a SourceDialog each time that
 * item is clicked. The builder listens to the item it creates and identifies it by comparing the
 * event source. Menu titles and the item label come from the strings table, which the static
 * initializer fills through decrypt before any instance field initializer reads it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ToolsMenuBuilder
  implements ActionListener
{
  protected JMenu toolsMenu = new JMenu(strings[0]);
  protected JMenuItem item;
  protected JMenu helpMenu = new JMenu(strings[1]);
  private static final String[] strings;

  public ToolsMenuBuilder(JMenuBar paramJMenuBar)
  {
    try
    {
      paramJMenuBar.add(this.toolsMenu);

      this.item = createItem(this.toolsMenu, strings[2]);
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }

  /**
   * Returns null after reporting when building or adding the item fails; the item field then stays
   * null and no click matches it.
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

  /**
   * The exception thrown here is caught inside the method and only reported, so it does not reach
   * the caller despite the throws clause.
   */
  protected void raiseError()
    throws Exception
  {
    try
    {
      throw new Exception(strings[3]);
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }

  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    try
    {
      // Each click constructs a new SourceDialog; this class keeps no reference to it.
      if (paramActionEvent.getSource() == this.item)
        new SourceDialog();
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }

  // Decodes an obfuscated string constant
  private static String decrypt(String paramString)
  {
    // Keys repeat every five characters, so a 6-character input uses 0x3D, 0x68, 0x4E, 0x31, 0x69,
    // then 0x3D again.
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    while (i < arrayOfChar.length)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 0x3D; break;
      case 1:
        key = 0x68; break;
      case 2:
        key = 0x4E; break;
      case 3:
        key = 0x31; break;
      default:
        key = 0x69; break;
      }
      arrayOfChar[i] = (char) (arrayOfChar[i] ^ key);
      i++;
    }
    return new String(arrayOfChar).intern();
  }

  static
  {
    String[] arrayOfString = new String[4];
    arrayOfString[0] = decrypt("");
    arrayOfString[1] = decrypt("");
    arrayOfString[2] = decrypt("");
    arrayOfString[3] = decrypt("");
    strings = arrayOfString;
  }
}
