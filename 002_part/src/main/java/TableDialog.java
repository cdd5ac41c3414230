/*
 * Shows a modal table of rows loaded through MemTable for the session's vendor info. loadData adds
 * a text column to each row recording one of three states: the name exists in the row's path, the
 * name with the strings[11] suffix exists there, or neither does. The two apply buttons write a
 * directory chosen in a FileDialogs prompt into the path column, for the selected rows or for
 * every row, and then recompute that column. Confirm copies the path column into a freshly loaded
 * table, saves it, clears the session's modified flag and closes; Close discards the changes.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

// Dialog listing table rows with their directories; lets the user reassign the directories and save them.

public class TableDialog extends JDialog implements ActionListener, ValueListener
{
  /**
   * Decoded once at class initialization with the same XOR scheme used below; entries are used by
   * index for labels, column names and the file suffix.
   */
  private static final String [] strings=decode(new String [] {"","","","","","","","","","","","","","","","","",""});

  protected JTable table=new JTable(); 
  protected DataTable dataSource;

  protected JButton applyAllButton;
  protected JButton applySelectedButton;
  protected JButton confirmButton;
  protected JButton closeButton;

  protected AppContext session;

  // Strings are stored XOR-encoded with a repeating five-value key.

  private static String [] decode(String [] values)
  {
    for (int n=0; n<values.length; n++)
    {
      char [] chars=values[n].toCharArray();

      for (int i=0; i<chars.length; i++)
      {
        int key;
        switch (i%5)
        {
          // For example, index 8 has 8%5 = 3, so that character is XORed with 33.
          case 0: key=75; break;
          case 1: key=99; break;
          case 2: key=87; break;
          case 3: key=33; break;
          default: key=18; break;
        }
        chars[i]=(char)(chars[i]^key);
      }

      values[n]=new String(chars).intern();
    }

    return values;
  }

  public TableDialog()
  {
    try
    {
      session=AppContext.get();

      dataSource=MemTable.load(session.getVendorInfo(),strings[7]);

      getContentPane().setLayout(new BorderLayout());

      GridPanel dc=new GridPanel(Orientation.Vertical,3,null);

      GridPanel ed=dc.addGrid(Orientation.Horizontal,3,null,0);
      applyAllButton=ed.addButton(strings[0],this,0);
      applySelectedButton=ed.addButton(strings[2],this,0);
      ed.addSpace(10);

      dc.addComponent(new JScrollPane(table),10);

      table.setGridColor(Color.LIGHT_GRAY);
      table.setShowGrid(true);

      GridPanel bp=new GridPanel(Orientation.Horizontal,3,null);
      bp.addSpace(10);
      confirmButton=bp.addButton(strings[6],this,0);
      closeButton=bp.addButton(strings[5],this,0);
      bp.addSpace(10);

      getContentPane().add(dc,strings[4]);
      getContentPane().add(bp,strings[1]);

      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

      // When no table could be loaded, the dialog is disposed before it is ever shown, and the
      // constructor returns right away.
      if (dataSource==null) { dispose(); return; }

      loadData();

      setSize(750,450);

      setTitle(strings[3]);

      this.setLocationRelativeTo(null);

      // Since the dialog is modal, this call blocks until the dialog is disposed.
      setVisible(true);

      requestFocus();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  protected void loadData()
  {
    try
    {
      dataSource.columnIndex(strings[13]);
      int iName=dataSource.columnIndex(strings[8]);
      int iPath=dataSource.columnIndex(strings[9]);
      int iFound=dataSource.addColumn(strings[14],ColumnType.Text);

      for (int row=0; row<dataSource.rowCount(); row++)
      {
        String name=dataSource.getText(row,iName);
        String path=dataSource.getText(row,iPath);
        String file1=path+""+name;
        String file2=path+""+name+strings[11];

        try
        {
          // The plain name is checked first, then the name with the suffix; continue stops a later
          // check from overwriting a state already written.
          if (FileUtil.exists(file1))
          {
            dataSource.setValue(row,iFound,strings[15]);
            continue;
          }
          if (FileUtil.exists(file2))
          {
            dataSource.setValue(row,iFound,strings[10]);
            continue;
          }
          dataSource.setValue(row,iFound,strings[12]);
        }
        catch (Exception e)
        {
          // Rethrowing aborts the whole loop; the outer catch logs the error, and the table model
          // is not replaced.
          throw e;
        }
      }

      // A new model is set each time, so the table shows the status values just computed.
      table.setModel(new RowTableModel(dataSource));
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  public void onValueChanged(Object id, Object value)
  {
  }

  @Override public void actionPerformed(ActionEvent e)
  {
    try
    {
      if (e.getSource()==applySelectedButton)
      {
        int [] rows=table.getSelectedRows();
        if (rows==null) return;
        if (rows.length<1) return;

        String directory=FileDialogs.choose(strings[17]);

        // A null result means the prompt was cancelled, so no row is changed.
        if (directory==null) return;

        int iPath=dataSource.columnIndex(strings[9]);

        for (int i=0; i<rows.length; i++)
        {
          int row=rows[i];

          // Only the in-memory table changes here; nothing is written to storage until Confirm is
          // pressed.
          dataSource.setValue(row,iPath,directory);
        }

        loadData();
      }

      if (e.getSource()==applyAllButton)
      {
        String directory=FileDialogs.choose(strings[16]);

        if (directory==null) return;

        int iPath=dataSource.columnIndex(strings[9]);

        for (int row=0; row<dataSource.rowCount(); row++)
        {
          dataSource.setValue(row,iPath,directory);
        }

        loadData();
      }

      if (e.getSource()==confirmButton)
      {
        // A fresh copy is loaded so that only the path column is written back; the added status
        // column is not saved.
        DataTable dt=MemTable.load(session.getVendorInfo(),strings[7]);

        int iPath1=dt.columnIndex(strings[9]);
        int iPath2=dataSource.columnIndex(strings[9]);

        // Rows are matched by position, so the reloaded table is expected to list the same rows in
        // the same order as dataSource.
        for (int row=0; row<dataSource.rowCount(); row++)
        {
          String path=dataSource.getText(row,iPath2);
          dt.setValue(row,iPath1,path);
        }

        dt.save(session.getVendorInfo());

        // The modified flag is cleared only after save returns; if save throws, the catch logs the
        // error and the dialog stays open.
        session.setModified(false);

        dispose();
      }

      if (e.getSource()!=closeButton) return;

      dispose();
    }
    catch (Exception e1)
    {
      ErrorLog.log(e1);
    }
  }
}

//============================================================================================================//
