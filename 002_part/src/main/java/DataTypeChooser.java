/*
 * Builds three Swing input controls for choosing a column type: an editable SelectorCombo, a plain
 * text field, and a combo box listing the Int, Short and Float descriptions with the first one
 * preselected.
 */
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class DataTypeChooser
   {
   public SelectorCombo editor ;
   public JTextField valueField ;
   public JComboBox<String> typeChooser ;
   final ParentWindow owner;
      
      
   public DataTypeChooser (ParentWindow parent)
      {
      boolean stop = ParentWindow.traceFlag ;
      this.owner = parent ;
      editor = new SelectorCombo() ;
      valueField = new JTextField() ;
      typeChooser = new JComboBox<String>() ;
      typeChooser.addItem (ColumnType.Int.Description) ;
      typeChooser.addItem (ColumnType.Short.Description) ;
      typeChooser.addItem (ColumnType.Float.Description) ;
      typeChooser.setSelectedIndex (0) ;
      editor.setEditable (true) ;
      // When the trace flag was set at construction, the shared AppContext check counter is bumped
      // once per chooser.
      if (stop)
         {
         ++AppContext.checkCounter ;
         }
      }
   }
