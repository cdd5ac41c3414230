/*
 * Builds a tools menu whose items depend on the application mode at construction time, and handles
 * all their clicks in one listener. The constructor adds the menu to the bar and creates items
 * through createItem, which registers this object as their listener. It then adds an auto-start
 * checkbox that mirrors a boolean user preference. actionPerformed tells items apart by event
 * source: the checkbox flips the preference, the mode items store a mode number, and the start,
 * stop and widget items call the application's WidgetHost.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ToolsMenu implements ActionListener
{
   /**
    * These field initializers read the static string table, which the static block has already
    * filled before any instance is built.
    */
   protected JMenu menu = new JMenu(strings[0]);
   protected JMenuItem startItem;
   protected JMenuItem stopItem;
   protected JMenuItem widgetItem;
   protected JMenuItem firstModeItem;
   protected JMenuItem secondModeItem;

   protected JCheckBoxMenuItem autoStartCheckBox = new JCheckBoxMenuItem(strings[6]);

   @Override
   public void actionPerformed(ActionEvent event)
   {
      try
      {
         // The new value is taken from the stored preference, defaulting to true, rather than from
         // the checkbox's own state, and the box is then set to the value written.
         if(event.getSource() == autoStartCheckBox)
         {
            Preferences prefs = Preferences.userRoot();
            boolean s = prefs.getBoolean(strings[3], true);

            prefs.putBoolean(strings[3], !s);
            prefs.sync();

            autoStartCheckBox.setState(!s);
         }
         else
         {
            WidgetHost host = Application.getInstance().getWidgetHost();

            // Mode items only record the chosen mode in preferences here, while sync and flush run
            // on every non-checkbox click.
            Preferences p = Preferences.userRoot();

            if (event.getSource() == firstModeItem)
            {
               p.putInt(strings[10], Application.PRIMARY_MODE);
            }

            if (event.getSource() == secondModeItem)
            {
               p.putInt(strings[10], Application.SECONDARY_MODE);
            }

            p.sync();
            p.flush();

            // Items not created for the current mode stay null, so comparisons with them never
            // match.
            if (event.getSource() == startItem)
            {
               host.start();
            }
            else if (event.getSource() == stopItem)
            {
               host.stop();
            }
            else if (event.getSource() == widgetItem)
            {
               host.openWidget(SystemWidget.class.getName(), strings[9], strings[9], false);
            }
         }
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }

   protected JMenuItem createItem(JMenu menu, String text)
   {
      try
      {
         JMenuItem item = new JMenuItem(text);

         menu.add(item);

         item.addActionListener(this);

         return item;
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }

      // A null return leaves the matching field null, which actionPerformed tolerates because it
      // only compares by identity.
      return null;
   }

   public ToolsMenu(JMenuBar menuBar)
   {
      try
      {
         int mode = Application.getInstance().getMode();

         try
         {
            menuBar.add(menu);
   
            // Start and stop exist only in the primary mode. The primary mode also gets
            // secondModeItem, the alternate mode gets both mode items and the secondary mode gets
            // only firstModeItem.
            if (mode == Application.PRIMARY_MODE)
            {
               startItem = createItem(menu, strings[5]);
               stopItem = createItem(menu, strings[7]);
   
               menu.addSeparator();
            }
         }
         catch ( Exception ex )
         {
            throw ex;
         }
   
         try
         {
            widgetItem = createItem(menu, strings[8]);
   
            menu.addSeparator();
   
            if (mode == Application.PRIMARY_MODE)
            {
               secondModeItem = createItem(menu, strings[4]);
            }
         }
         catch ( Exception ex )
         {
            throw ex;
         }
   
         try
         {
            if (mode == Application.ALTERNATE_MODE)
            {
               firstModeItem = createItem(menu, strings[1]);
               secondModeItem = createItem(menu, strings[2]);
            }
         }
         catch ( Exception ex )
         {
            throw ex;
         }
   
         try
         {
            if (mode == Application.SECONDARY_MODE)
            {
               firstModeItem = createItem(menu, strings[1]);
            }
         }
         catch ( Exception ex )
         {
            throw ex;
         }
   
         try
         {
            Preferences prefs = Preferences.userRoot();
            // Defaults to true when the preference has never been written, the same default that
            // actionPerformed uses.
            boolean b = prefs.getBoolean(strings[3], true);
   
            menu.addSeparator();
   
            autoStartCheckBox.addActionListener(this);
            menu.add(autoStartCheckBox);
   
            autoStartCheckBox.setState(b);
         }
         catch ( Exception ex )
         {
            // A failure here goes to standard error instead of ErrorLog, and the checkbox may then
            // be missing or out of step with the preference.
            ex.printStackTrace();
         }
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }
   private static final String strings[];
   static
   {
      // Decodes the XOR-masked string table.
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];

      for (int n = 0; n < encoded.length; n++)
      {
         char[] chars = encoded[n].toCharArray();
         int pos = 0;

         while (pos < chars.length)
         {
            int key;

            // The key cycles every five characters, so position 4 takes the default branch and
            // uses key 109.
            switch (pos % 5)
            {
               case 0:
                  key = 70;
                  break;

               case 1:
                  key = 36;
                  break;

               case 2:
                  key = 119;
                  break;

               case 3:
                  key = 29;
                  break;

               default:
                  key = 109;
                  break;
            }

            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
         }

         decoded[n] = new String(chars).intern();
      }

      strings = decoded;
   }
}
