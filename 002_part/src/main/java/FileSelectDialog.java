/*
 * Shows a modal dialog that lists the plain files in the application root directory, sorted by
 * name, next to a Settings3 input and a checkbox. The list model and the names list are filled
 * together in reloadList, so a selected list index is also an index into names. updateButtons
 * enables OK only while the Settings3 input is valid and at least one row is selected; list
 * selections and ValueListener changes both re-run it. Pressing OK builds a Project whose
 * Parameters hold the root directory, the input text, the selected names and the checkbox state,
 * then disposes the dialog; getResult returns that Project.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Dialog for choosing files from the application directory.

public class FileSelectDialog extends JDialog implements ActionListener, ValueListener, ListSelectionListener
{
  /**
   * Decoded once, when the class initializes; the entries are used by index for labels, the title,
   * layout positions and parameter keys.
   */
  private static final String [] strings=decode(new String [] {"","","","","","","","","","","","",""});

  protected JList<String> list;
  protected DefaultListModel<String> listModel=new DefaultListModel<String>();
  protected ArrayList<String> names=new ArrayList<String>();

  protected JButton okButton=new JButton(strings[6]);
  protected JButton cancelButton=new JButton(strings[5]);
  protected JCheckBox checkBox=new JCheckBox(strings[3]);
  /**
   * The dialog reads its text in getSelection and on OK, and checks whether its input is valid
   * before enabling OK.
   */
  protected Settings3 chooser=new Settings3(3);

  /**
   * Stays null until OK succeeds, so a caller can read null as meaning Cancel or a closed window.
   */
  protected Project result=null;

  // Strings are stored XOR-encoded with a repeating five-value key.

  private static String [] decode(String [] values)
  {
    // XOR reverses itself, so running this same routine on the encoded text restores it; each
    // decoded value is interned so that equal strings share one instance.
    for (int n=0; n<values.length; n++)
    {
      char [] chars=values[n].toCharArray();

      for (int i=0; i<chars.length; i++)
      {
        int key;
        // The key cycles every five characters; for example, the character at index 7 has 7%5 = 2
        // and is XORed with 6.
        switch (i%5)
        {
          case 0: key=3; break;
          case 1: key=39; break;
          case 2: key=6; break;
          case 3: key=101; break;
          default: key=118; break;
        }
        chars[i]=(char)(chars[i]^key);
      }

      values[n]=new String(chars).intern();
    }

    return values;
  }

  // Constructor

  public FileSelectDialog()
  {
    try
    {
      list=new JList<String>();

      getContentPane().setLayout(new BorderLayout());

      GridPanel dc=new GridPanel(Orientation.Vertical,3,null);
      JLabel label1=new JLabel(strings[7]);
      label1.setBorder(BorderFactory.createRaisedBevelBorder());
      dc.addComponent(label1,0);
      dc.addGap(12);
      dc.addComponent(chooser,0);
      dc.addComponent(new JLabel(strings[2]),0);
      dc.addComponent(new JScrollPane(list),10);

      list.addListSelectionListener(this);

      GridPanel bp=new GridPanel(Orientation.Horizontal,3,null);
      bp.addComponent(okButton,0);
      bp.addComponent(cancelButton,0);
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);

      bp.addSpace(10);
      bp.addComponent(checkBox,0);
      // Starts checked; its state is stored in the OK parameters.
      checkBox.setSelected(true);

      getContentPane().add(dc,strings[1]);
      getContentPane().add(bp,strings[4]);

      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

      // Closing the window only hides it, leaving result unchanged and letting reopen show the
      // same dialog again.
      setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

      setSize(350,600);

      setTitle(strings[0]);

      this.setLocationRelativeTo(null);

      reloadList();

      // The dialog is modal, so this call blocks until the dialog is hidden or disposed, and the
      // constructor returns only after the user is done.
      setVisible(true);

      requestFocus();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  // Actions

  protected void reloadList()
  {
    try
    {
      // Both collections are cleared together so that they keep matching positions.
      listModel.clear();
      names.clear();

      String directory=Application.root();

      ArrayList<String> files=FileUtil.list(directory,false);

      Collections.sort(files);

      for (String name : files)
      {
        // The directory and the name are joined directly, with no separator added between them.
        String fullname=directory+""+name;

        try
        {
          boolean isFile=FileUtil.isFile(fullname);

          if (isFile)
          {
            listModel.addElement(name);
            names.add(name);
          }
        }
        catch (Exception e)
        {
          // Rethrowing sends the error to the outer catch, which stops the loop and skips setModel
          // and updateButtons; the error is only logged.
          throw e;
        }
      }

      list.setModel(listModel);

      updateButtons();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  @Override public void valueChanged(ListSelectionEvent e)
  {
    try
    {
      updateButtons();
    }
    catch (Exception e1)
    {
      ErrorLog.log(e1);
    }
  }

  public void reopen()
  {
    try
    {
      reloadList();
      setVisible(true);
      requestFocus();
      updateButtons();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  protected boolean updateButtons()
  {
    try
    {
      // OK is disabled first, so every early return below leaves it disabled.
      okButton.setEnabled(false);

      if (!chooser.isInputValid()) return false;

      int [] indices=list.getSelectedIndices();

      if (indices==null) return false;
      if (indices.length<1) return false;

      okButton.setEnabled(true);

      return true;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      return false;
    }
  }

  /**
   * Any change reported through ValueListener re-checks whether OK may be enabled.
   */
  @Override public void onValueChanged(Object id, Object value)
  {
    try
    {
      updateButtons();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  // Access

  public Project getResult()
  {
    return result;
  }

  public String getSelection()
  {
    try
    {
      return chooser.getText();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
      // If reading the input fails, the error is logged and strings[8] is returned instead of
      // throwing.
      return strings[8];
    }
  }

  // Events

  @Override public void actionPerformed(ActionEvent e)
  {
    try
    {
      if (e.getSource()==okButton)
      {
        // The conditions are checked again, so an enabled OK button cannot yield a result without
        // a valid input and a selection.
        if (!updateButtons()) return;

        result = new Project();

        ArrayList<String> files=new ArrayList<String>();

        int [] indices=list.getSelectedIndices();

        for (int index=0; index<indices.length; index++)
        {
          // The selected list index maps straight into names, because reloadList adds each file to
          // both collections in the same order.
          String name=names.get(indices[index]);
          files.add(name);
        }

        Parameters parameters=new Parameters();

        String directory=Application.root();

        parameters.values.put(strings[12],directory);
        parameters.values.put(strings[11],chooser.getText());
        parameters.values.put(strings[10],files);
        parameters.values.put(strings[9],checkBox.isSelected());

        result.setParameters(parameters);

        dispose();
      }

      // After the OK branch the source is not the Cancel button, so the method returns here
      // without calling dispose a second time.
      if (e.getSource()!=cancelButton) return;

      dispose();
    }
    catch (Exception e1)
    {
      ErrorLog.log(e1);
    }
  }
}

//============================================================================================================//
