/*
 * Builds a tabbed pane of settings panels for one processor context and type. Three panels are
 * always created. A fourth, summary tab is added only when the type matches one of two names and
 * the category is Geometry. The summary shows the entry count of the application's primary or
 * secondary index, plus a tree of its folders and files. The static loopGuard changes how much of
 * that summary is built.
 */
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ParameterTabs extends JTabbedPane {
  
  protected DataProcessor context;
  protected Owner2 firstTab;
  protected ExtraSettingsPanel thirdTab;
  protected AnalysisSettingsPanel secondTab;
  protected boolean geometric = false;
  public String source;
  protected Context3 category;

  public ParameterTabs(DataProcessor context, String type, Context3 category) 
  {
    try {
      this.context = context;
      this.source = type;
      // Matching is case-insensitive against two names; either one makes the type geometric.
      this.geometric = type.equalsIgnoreCase(strings[1]) || type.equalsIgnoreCase(strings[8]);
      this.firstTab = new Owner2(context, type, category);
      this.secondTab = new AnalysisSettingsPanel(context, type, category);
      this.thirdTab = new ExtraSettingsPanel(context, type, category);
      // Tabs go in a fixed order: the first panel, the summary when it applies, then the second
      // and third. If a step throws, tabs already added stay and the rest are skipped.
      addTab(strings[6], this.firstTab);
      if(geometric) 
       { if(Context3.Geometry == category)
            addTab(strings[5], buildSummaryPanel(type));
       }
      addTab(strings[7], secondTab);
      addTab(strings[9], thirdTab);
      
    }
    catch(Exception e) { ErrorLog.log(e); }

  }
    
  protected JComponent buildSummaryPanel(String type)
  {
    JComponent ret = null;
    // The guard is read once, so changing loopGuard while the tree is built does not affect this
    // call.
    int guard = loopGuard;

    try {

      GridPanel grid = new GridPanel(Orientation.Vertical, 3, null);

      IndexBuilder index = null;
      // Only the first name selects the primary index; anything else, the second geometric name
      // included, uses the secondary one.
      if(type.equalsIgnoreCase(strings[1]))
        index = AppContext.getInstance().getPrimaryIndex();
      else
        index = AppContext.getInstance().getSecondaryIndex();

      //index is empty
      int count = index.getCount();
      if(count < 1) {
        JLabel l = new JLabel(strings[0]);

        grid.addRow(l, 0);
      }
      // With a nonzero guard the count label is shown even for an empty index, so both labels
      // appear.
      if(count >= 1 || guard != 0) {
        JLabel l = new JLabel(String.format(strings[4], count));
        grid.addRow(l, 0);
      }

      JTree tree = new JTree();
      JScrollPane pane = new JScrollPane(tree);
      grid.addRow(pane, 10);

      DefaultMutableTreeNode top = new DefaultMutableTreeNode("");
      DefaultTreeModel model = new DefaultTreeModel(top);

      //empty index - don't build the tree
      if(count < 1) {
        // With no entries the root stays visible and has no children.
        tree.setModel(model);
        ret = grid;
      }
      else {
        ArrayList a = index.getFolders();
        tree.setRootVisible(false);
        for(IndexFolder folder : (ArrayList<IndexFolder>) a) {
          // Each folder becomes one child of the hidden root, labelled from its id, start, end and
          // size. Its files become that child's children, with the value shown as a float.
          String str = String.format(strings[3], folder.id, folder.start, folder.end, folder.size);
          DefaultMutableTreeNode d = new DefaultMutableTreeNode(str);
          top.add(d);

          for(IndexFile file : (ArrayList<IndexFile>) (ArrayList) folder.files) {

            str = String.format(strings[2], file.name, (float) file.value);
            d.add(new DefaultMutableTreeNode(str));
            // A nonzero guard stops after the first file and then after the first folder, so the
            // tree holds at most one file.
            if(guard != 0)
              break;
          }
          if(guard != 0)
            break;

        }
        tree.setModel(model);
        ret = grid;

      }

    }
    catch(Exception e) {
      ErrorLog.log(e);
      // On failure an empty label is returned, so the constructor still has a component to add as
      // a tab.
      ret = new JLabel();
    }

    return ret;
  }  
  
  private static final String[] strings;
  
  // the labels are stored obfuscated and decoded once when the class loads
  static {
     String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
     strings = new String[encoded.length];
     for(int i = 0; i < encoded.length; i++)
       strings[i] = decode(encoded[i]);
  }

  /**
   * XORs each character with one of five masks chosen by position modulo 5, keeping the length,
   * and interns the result.
   */
  private static String decode(String s) {
     char[] chars = s.toCharArray();
     for(int i = 0; i < chars.length; i++) {
       int mask;
       switch (i % 5)
       {
          case 0 : mask = 124;
         break;
          case 1 : mask = 34;
         break;
          case 2 : mask = 25;
         break;
          case 3 : mask = 71;
         break;
          default : mask = 11;
         break;
       }
       chars[i] = (char) (chars[i] ^ mask);
     }
     return new String(chars).intern();
  }

  /**
   * Shared by all instances: zero gives the full summary, and any other value gives the shortened
   * one.
   */
  public static int loopGuard = 0;
}
