/*
 * Groups the widgets and models of one view, all created in the constructor, and passes session
 * changes, repaints and visibility on to them. setSession hands the DataSet to each ScaleBar, the
 * legend, the data model and the style set. setAllVisible shows or hides the parts, but it shows
 * only the first visiblePanelCount scale bars, and the legend only when the DebugFlags level is at
 * least 1.
 */
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;

public class ViewPanel
{
   protected DataSet session;

   public TabPanel tabs;
   public Toolbar controlPanel;
   public SidePanel sidePanel;
   public Viewport viewport;
   public Legend legend;
   public ArrayList<ScaleBar> panels;

   public int visiblePanelCount;

   public JLabel titleLabel;
   public SelectionRectangleTool selectionTool;

   public int firstValue;
   public int secondValue;
   public int thirdValue;

   public DataModel dataModel;
   public StyleSet styleSet;
   public ViewOptions viewOptions;
   public GridPainter gridPainter;

   public ArrayList<Drawable> drawables;

   public void setSession(DataSet session)
   {
      try
      {
         this.session = session;

         for (int i = 0; i < panels.size(); i++)
            panels.get(i).setSession(session);

         legend.setSession(session);

         dataModel.setSession(session);
         styleSet.setSession(session);
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }

   public DataSet getSession()
   {
      return session;
   }

   public void repaintAll()
   {
      try
      {
         for (int i = 0; i < panels.size(); i++)
         {
            panels.get(i).repaint();
            panels.get(i).invalidate();
         }

         legend.repaint();
         legend.invalidate();
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }
   
   public void setAllVisible(boolean visible)
   {
      tabs.setVisible(visible);
      titleLabel.setVisible(visible);
      // The legend also needs an owner.level of 1 or more, so a level of 0 keeps it hidden even
      // when visible is true.
      legend.setVisible(visible && owner.level >= 1);
      sidePanel.setVisible(visible);
      controlPanel.setVisible(visible);

      for(ScaleBar sb : panels)
      {
         // Bars with an index below visiblePanelCount follow visible and the rest are hidden, so
         // with the default count of 1 only the first of four bars can show.
         for(int k = 0; k < panels.size(); k++)
            panels.get(k).setVisible(visible && k < visiblePanelCount);
      }
   }

   /**
    * Set once in the constructor; setAllVisible reads its level.
    */
   final DebugFlags owner;
   private static final String strings;
   static
   {
      // Decodes the XOR-masked title text.
      char[] chars = "".toCharArray();
      int pos = 0;

      while (pos < chars.length)
      {
         int key;

         // The key repeats every five characters, so position 6 uses 6 % 5 = 1, key 31.
         switch (pos % 5)
         {
            case 0:
               key = 32;
               break;

            case 1:
               key = 31;
               break;

            case 2:
               key = 17;
               break;

            case 3:
               key = 9;
               break;

            default:
               key = 86;
               break;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         pos++;
      }

      strings = new String(chars).intern();
   }

   public ViewPanel(DebugFlags flags)
   {
      owner = flags;

      controlPanel = new Toolbar();
      legend = new Legend();

      panels = new ArrayList<ScaleBar>();

      visiblePanelCount = 1;

      // Alignment 0 is SwingConstants.CENTER, so the title is centred.
      titleLabel = new JLabel(strings, 0);
      selectionTool = new SelectionRectangleTool();

      firstValue = 0;
      secondValue = 0;
      thirdValue = 0;

      dataModel = new DataModel();
      styleSet = new StyleSet();
      viewOptions = new ViewOptions();
      drawables = new ArrayList<Drawable>();
      gridPainter = new GridPainter();
      tabs = new TabPanel(0, null, new ConfigNode());
      sidePanel = new SidePanel(1, null);

      try
      {
         // Four scale bars are created; indexes 1 and 3 get a red accent and a pale cyan fill,
         // while 0 and 2 keep their defaults.
         for (int i = 0; i < 4; i++)
         {
            ScaleBar bar = new ScaleBar();
   
            try
            {
               panels.add(bar);
   
               if ((i % 2) == 1)
               {
                  bar.accentColor = Color.RED;
                  bar.fillColor = new Color(240, 255, 255);
               }
            }
            catch ( Exception ex )
            {
               throw ex;
            }
         }
      }
      catch ( Exception ex )
      {
         // A failure while building the bars is reported, and the list keeps the bars added so
         // far.
         ErrorLog.report(ex);
      }
   }
}
