/*
 * Builds a Swing menu with a View submenu on the menu bar passed to the constructor, and routes
 * every click to one actionPerformed. Each item is created by a helper that adds it to its menu
 * and registers this object as its listener. Its reference is kept in a field so that
 * actionPerformed can tell the event source by identity. Item texts come from the static labels
 * table, which the static initializer fills with 27 strings at class load, before any instance
 * field initializer reads it. Clicks open widgets or dialogs, run actions, request a refresh or
 * toggle AppContext.debugMode.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainMenu implements ActionListener {

  protected JMenu mainMenu = new JMenu(labels[23]);
  protected JMenuItem stopItem;
  protected JMenuItem settingsItem;
  protected JMenuItem picksItem;
  protected JMenuItem tracesItem;
  protected JMenu viewMenu = new JMenu(labels[14]);
  protected JMenuItem refreshItem;
  protected JMenuItem pickHistogramItem;
  protected JMenuItem solutionStacksItem;
  protected JMenuItem delayTimeModelItem;
  protected JMenuItem delayTimeProfileItem;
  protected JMenuItem weatherVelocityItem;
  protected JMenuItem settingsDialogItem;
  protected JMenuItem extraItemOne;
  protected JMenuItem extraItemTwo;

  protected JCheckBoxMenuItem debugCheckBox;
  protected MenuExtension extraMenu;
  /**
   * Filled entirely by the static initializer. The field initializers, the constructor and
   * actionPerformed read it by fixed index, so indices 0 to 26 are the valid range.
   */
  private static final String[] labels;
  // Decodes the obfuscated labels one by one with a rotating XOR key.
  static {
    String[] table = new String[27];
    String[] target = table;
    // Each pass transforms the current input and stores it at target[slot], then picks the next
    // slot and step. The first pass runs with step -1, which the switch sends to its default
    // branch, so it writes slot 0. Case k then writes slot k + 1, and case 25 writes slot 26 and
    // leaves the loop, so the 27 entries are filled in order.
    int slot = 0;
    String encoded = "";
    int step = -1;
    String[] result;

    decodeLoop:
    while(true) {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      // Within one string, mode 0 changes the character at pos with a key picked by pos % 5 and
      // advances pos, and mode 1 ends the string once pos reaches its length. A single character
      // starts in mode 0; any other length starts with the end check.
      if(length == 1) {
        mode = 0;
      } else {
        mode = 1;
      }

      while(true) {
        if(mode == 0) {
          char[] work = buffer;
          int index = pos;

          while(true) {
            char c = work[index];
            int key;
            switch(pos % 5) {
            case 0:
              key = 2;
              break;
            case 1:
              key = 46;
              break;
            case 2:
              key = 58;
              break;
            case 3:
              key = 15;
              break;
            default:
              key = 50;
            }

            work[index] = (char)(c ^ key);
            ++pos;
            if(limit != 0) {
              break;
            }

            work = buffer;
            index = limit;
          }

          mode = 1;
          continue;
        }

        if(limit <= pos) {
          // The interned result goes into the slot chosen on the previous pass, before the switch
          // picks the next one.
          String decoded = (new String(buffer)).intern();
          switch(current) {
          case 0:
            target[slot] = decoded;
            target = table;
            slot = 2;
            encoded = "";
            step = 1;
            continue decodeLoop;
          case 1:
            target[slot] = decoded;
            target = table;
            slot = 3;
            encoded = "";
            step = 2;
            continue decodeLoop;
          case 2:
            target[slot] = decoded;
            target = table;
            slot = 4;
            encoded = "";
            step = 3;
            continue decodeLoop;
          case 3:
            target[slot] = decoded;
            target = table;
            slot = 5;
            encoded = "";
            step = 4;
            continue decodeLoop;
          case 4:
            target[slot] = decoded;
            target = table;
            slot = 6;
            encoded = "";
            step = 5;
            continue decodeLoop;
          case 5:
            target[slot] = decoded;
            target = table;
            slot = 7;
            encoded = "";
            step = 6;
            continue decodeLoop;
          case 6:
            target[slot] = decoded;
            target = table;
            slot = 8;
            encoded = "";
            step = 7;
            continue decodeLoop;
          case 7:
            target[slot] = decoded;
            target = table;
            slot = 9;
            encoded = "";
            step = 8;
            continue decodeLoop;
          case 8:
            target[slot] = decoded;
            target = table;
            slot = 10;
            encoded = "";
            step = 9;
            continue decodeLoop;
          case 9:
            target[slot] = decoded;
            target = table;
            slot = 11;
            encoded = "";
            step = 10;
            continue decodeLoop;
          case 10:
            target[slot] = decoded;
            target = table;
            slot = 12;
            encoded = "";
            step = 11;
            continue decodeLoop;
          case 11:
            target[slot] = decoded;
            target = table;
            slot = 13;
            encoded = "";
            step = 12;
            continue decodeLoop;
          case 12:
            target[slot] = decoded;
            target = table;
            slot = 14;
            encoded = "";
            step = 13;
            continue decodeLoop;
          case 13:
            target[slot] = decoded;
            target = table;
            slot = 15;
            encoded = "";
            step = 14;
            continue decodeLoop;
          case 14:
            target[slot] = decoded;
            target = table;
            slot = 16;
            encoded = "";
            step = 15;
            continue decodeLoop;
          case 15:
            target[slot] = decoded;
            target = table;
            slot = 17;
            encoded = "";
            step = 16;
            continue decodeLoop;
          case 16:
            target[slot] = decoded;
            target = table;
            slot = 18;
            encoded = "";
            step = 17;
            continue decodeLoop;
          case 17:
            target[slot] = decoded;
            target = table;
            slot = 19;
            encoded = "";
            step = 18;
            continue decodeLoop;
          case 18:
            target[slot] = decoded;
            target = table;
            slot = 20;
            encoded = "";
            step = 19;
            continue decodeLoop;
          case 19:
            target[slot] = decoded;
            target = table;
            slot = 21;
            encoded = "";
            step = 20;
            continue decodeLoop;
          case 20:
            target[slot] = decoded;
            target = table;
            slot = 22;
            encoded = "";
            step = 21;
            continue decodeLoop;
          case 21:
            target[slot] = decoded;
            target = table;
            slot = 23;
            encoded = "";
            step = 22;
            continue decodeLoop;
          case 22:
            target[slot] = decoded;
            target = table;
            slot = 24;
            encoded = "";
            step = 23;
            continue decodeLoop;
          case 23:
            target[slot] = decoded;
            target = table;
            slot = 25;
            encoded = "";
            step = 24;
            continue decodeLoop;
          case 24:
            target[slot] = decoded;
            target = table;
            slot = 26;
            encoded = "";
            step = 25;
            continue decodeLoop;
          case 25:
            target[slot] = decoded;
            result = table;
            break decodeLoop;
          default:
            target[slot] = decoded;
            target = table;
            slot = 1;
            encoded = "";
            step = 0;
            continue decodeLoop;
          }
        }

        mode = 0;
      }
    }

    labels = result;
  }


  public MainMenu(JMenuBar bar) {
    try {
      // The top menu joins the bar first. Items then appear in the order they are created, with
      // separators grouping them, and the refresh item is the only entry placed in the View
      // submenu.
      bar.add(this.mainMenu);
      this.picksItem = this.createMenuItem(this.mainMenu, labels[18]);
      this.tracesItem = this.createMenuItem(this.mainMenu, labels[13]);
      this.mainMenu.addSeparator();
      this.stopItem = this.createMenuItem(this.mainMenu, labels[25]);
      this.settingsItem = this.createMenuItem(this.mainMenu, labels[21]);
      this.mainMenu.addSeparator();
      this.mainMenu.add(this.viewMenu);
      this.refreshItem = this.createMenuItem(this.viewMenu, labels[16]);
      this.mainMenu.addSeparator();
      this.solutionStacksItem = this.createMenuItem(this.mainMenu, labels[20]);
      this.pickHistogramItem = this.createMenuItem(this.mainMenu, labels[17]);
      this.mainMenu.addSeparator();
      this.debugCheckBox = this.createCheckBoxItem(this.mainMenu, labels[7]);
      // The extension is constructed with the main menu after the debug check box and before the
      // next separator.
      this.extraMenu = new MenuExtension(this.mainMenu);
      this.mainMenu.addSeparator();
      this.delayTimeModelItem = this.createMenuItem(this.mainMenu, labels[22]);
      this.settingsDialogItem = this.createMenuItem(this.mainMenu, labels[19]);
      this.delayTimeProfileItem = this.createMenuItem(this.mainMenu, labels[24]);
      this.weatherVelocityItem = this.createMenuItem(this.mainMenu, labels[2]);
      mainMenu.addSeparator();
      this.extraItemOne = this.createMenuItem(this.mainMenu, labels[26]);
      this.extraItemTwo = this.createMenuItem(this.mainMenu, labels[15]);

    } catch (Exception e) {
      // A failure is only logged, so the menu keeps the items built so far and the later fields
      // stay null. actionPerformed compares sources by identity, so a null field never matches a
      // click.
      ErrorLog.log(e);
    }

  }

  /**
   * Returns the new check box, already added to the menu and wired to this listener, or returns
   * null after logging if any step throws.
   */
  protected JCheckBoxMenuItem createCheckBoxItem(JMenu menu, String text) {
    try {
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
      menu.add(item);
      item.addActionListener(this);
      return item;
    } catch (Exception e) {
      ErrorLog.log(e);
      return null;
    }
  }

  
  /**
   * Plain items follow the same contract: a returned item reports to actionPerformed, and null
   * means the failure was logged.
   */
  protected JMenuItem createMenuItem(JMenu menu, String text) {
    try {
      JMenuItem item = new JMenuItem(text);
      menu.add(item);
      item.addActionListener(this);
      return item;
    } catch (Exception e) {
      ErrorLog.log(e);
      return null;
    }
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      // The widget host is fetched before the source is identified, so a failure here is logged
      // and no branch runs, even for items that open no widget. Each branch returns after its
      // action, so one event triggers at most one action.
      WidgetHost widgetHost = AppContext.getInstance().getWidgetHost();
      if(event.getSource() == this.settingsDialogItem) {
        // The settings dialog passes labels[1] as both text arguments, while every other widget
        // item passes two different labels.
        widgetHost.openWidget(SettingsWidget.class.getName(),  labels[1],  labels[1], true);
        return;
      }

      if(event.getSource() == this.settingsItem) {
        (new SettingsAction()).execute();
        return;
      }

      if(event.getSource() == this.stopItem) {
        (new StopAction()).execute();
        return;
      }

      if(event.getSource() == this.debugCheckBox) {
        // Toggle example: with debugMode false, a click sets it true, checks the box and shows
        // labels[9]. When RuntimeFlags.altMode is also set, the code falls through and the text
        // becomes labels[7] instead. Turning the mode off shows labels[7].
        boolean enabled = !AppContext.debugMode;

        try {
          AppContext.debugMode = enabled;
          this.debugCheckBox.setState(AppContext.debugMode);
          if(AppContext.debugMode) {
            try {
              this.debugCheckBox.setText(labels[9]);
              if(!RuntimeFlags.altMode) {
                return;
              }
            } catch (Exception e) {
              throw e;
            }
          }
        } catch (Exception e) {
          // Exceptions rethrown from the toggle end at the outer handler, which only logs them.
          throw e;
        }

        this.debugCheckBox.setText(labels[7]);
        return;
      }

      if(event.getSource() == this.pickHistogramItem) {
        widgetHost.openWidget(PickHistogramWidget.class.getName(), labels[12],  labels[10], true);
        return;
      }

      if(event.getSource() == this.refreshItem) {
        RefreshManager.getInstance().refresh(2, 1);
        return;
      }

      if(event.getSource() == this.extraItemTwo) {
        new SupplementaryDialog();
        return;
      }

      if(event.getSource() == this.extraItemOne) {
        new AuxiliaryDialog();
        return;
      }

      if(event.getSource() == this.solutionStacksItem) {
        widgetHost.openWidget(SolutionStacksWidget_DelayTime.class.getName(), labels[3],  labels[4], true);
        return;
      }

      if(event.getSource() == this.tracesItem) {
        // Traces and picks share one dialog class and are told apart by the DataKind value passed
        // in.
        new DataDialog(DataKind.Traces);
        return;
      }

      if(event.getSource() == this.picksItem) {
        new DataDialog(DataKind.Picks);
        return;
      }

      if(event.getSource() == this.delayTimeProfileItem) {
        widgetHost.openWidget(DelayTimeModelProfileWidget.class.getName(), labels[11],  labels[8], true);
        return;
      }

      if(event.getSource() == this.delayTimeModelItem) {
        widgetHost.openWidget(ProjectPanel.class.getName(), labels[5], labels[6], true);
        return;
      }

      if(event.getSource() == this.weatherVelocityItem) {
        widgetHost.openWidget(WeatherVelocity_DefineUsingSliceWidget.class.getName(), labels[0], labels[2], true);
        return;
      }
    } catch (Exception e) {
      ErrorLog.log(e);
    }

  }
}
