/*
 * Modal dialog that copies values from a column of a loaded data table into a chosen field of a
 * target table, matching rows by an integer key. The constructor builds two forms: source
 * selection (table, key column, value column) and target selection (key field, value field,
 * optional constant fill). It then picks the target table from the mode and file name and shows
 * itself modally, so the constructor does not return until the dialog closes. Changing the source
 * table refreshes the source column lists. OK runs applyChanges, and the dialog closes only when
 * that returns true.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

//################################################################################
//DataEditDialog（データインポートダイアログ）
//################################################################################
public class DataEditDialog extends JDialog implements ValueListener, ActionListener
{
    /**
     * Decides how the target table is chosen and which component receives the updated field at the
     * end of applyChanges.
     */
    protected Context3 mode;
    /**
     * In Geometry mode this is compared case-insensitively against two fixed names; in Import mode
     * it is loaded as a table.
     */
    protected String fileName;
    protected AppContext context;
    /**
     * Target table whose value field is overwritten; if no branch assigns it, the later
     * getFieldNames call throws and the catch block reports it before the dialog is shown.
     */
    protected DataTable table;
    /**
     * Instance initializers can read strings because the static block runs when the class is
     * initialized, before any instance exists.
     */
    protected JButton cancelButton = new JButton(strings[2]);
    protected JButton okButton = new JButton(strings[6]);
    /**
     * Chooses the table to import from; its changes drive refreshColumns through onValueChanged.
     */
    protected SelectorCombo sourceBox = new SelectorCombo();
    /**
     * Value column in the imported table; filled with the same column list as xBox.
     */
    protected SelectorCombo yBox = new SelectorCombo();
    /**
     * Key column in the imported table, matched against the target's key field.
     */
    protected SelectorCombo xBox = new SelectorCombo();
    /**
     * Target field that receives the imported values.
     */
    protected SelectorCombo ySelect = new SelectorCombo();
    /**
     * Target field holding the integer keys that rows are matched on.
     */
    protected SelectorCombo xSelect = new SelectorCombo();
    /**
     * When ticked, every target row's value field is first set to the number in scaleField.
     */
    protected JCheckBox scaleCheck = new JCheckBox(strings[10]);
    protected JTextField scaleField = new JTextField(strings[4]);
    /**
     * UI texts looked up by index; the order of the encoded array fixes each index.
     */
    private static final String[] strings;
    static {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Decoding in array order keeps each decoded text at the same index as its encoded form.
        strings = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    //################################################################################
    //文字列の復号（文字ごとに XOR）
    //################################################################################
    private static String decode(String s)
    {
        // Each character is XORed with one of five masks picked by its index modulo 5, so the
        // masks repeat every five characters; for example, index 7 uses the case-2 mask. Running
        // the function twice returns the input, since XOR undoes itself.
        char chars[] = s.toCharArray();
        for(int n = 0; n < chars.length; n++)
        {
            int mask;
            switch(n % 5)
            {
            case 0:
                mask = 76;
                break;
            case 1:
                mask = 41;
                break;
            case 2:
                mask = 35;
                break;
            case 3:
                mask = 5;
                break;
            default:
                mask = 120;
                break;
            }
            chars[n] = (char)(chars[n] ^ mask);
        }
        // Interning lets equal decoded texts share one instance.
        return new String(chars).intern();
    }

    //################################################################################
    public DataEditDialog(Context3 _mode, String _fileName)
    {
        // The whole setup sits in one try, so any failure is reported instead of thrown, and the
        // dialog is then never made visible.
        try
        {
            mode = _mode;
            fileName = _fileName;
            context = AppContext.getInstance();
            getContentPane().setLayout(new BorderLayout());

            //-------------------------------------------------------
            //読み込みフィールド選択
            //-------------------------------------------------------
            GridPanel targetPanel = new GridPanel(Orientation.Vertical, 3, null);
            // First titled form: the source table and its key and value columns.
            FormLayout e = targetPanel.addTitledForm(3, strings[5], 0);
            int row = 0;
            e.addRow(row++, new JLabel(strings[13]), sourceBox);
            e.addRow(row++, new JLabel(strings[12]), xBox);
            e.addRow(row++, new JLabel(strings[11]), yBox);
            // Registering here routes source-table changes to onValueChanged.
            sourceBox.getChangeNotifier().addListener(this);

            //-------------------------------------------------------
            //テーブルを読み込む
            //-------------------------------------------------------
            if(mode == Context3.Geometry && fileName.equalsIgnoreCase(strings[15]))
                table = context.getMainTable();
            // The first check selects the main table and the second the sub table; Import mode
            // instead loads the named file with a title built from a prefix and the file name.
            if(mode == Context3.Geometry && fileName.equalsIgnoreCase(strings[9]))
                table = context.getSubTable();
            else if(mode == Context3.Import)
                table = context.getDataManager().loadTable(fileName, strings[0] + fileName, ColumnNames.DEFAULT);

            //-------------------------------------------------------
            //書き込みフィールド選択
            //-------------------------------------------------------
            FormLayout b = targetPanel.addTitledForm(3, strings[1], 0);
            row = 0;
            b.addRow(row++, new JLabel(strings[12]), xSelect);
            b.addRow(row++, new JLabel(strings[11]), ySelect);
            b.addRow(row++, new JLabel(" "), scaleCheck);
            b.addRow(row++, new JLabel(strings[7]), scaleField);
            // The checkbox starts unticked; its events reach actionPerformed, which acts only on
            // the two buttons.
            scaleCheck.setSelected(false);
            scaleCheck.addActionListener(this);
            // Both target combos list the same fields, so the key and value fields may be picked
            // as the same field.
            xSelect.setItems(table.getFieldNames());
            ySelect.setItems(table.getFieldNames());

            //-------------------------------------------------------
            //読み込みデータのフィールド取得
            //-------------------------------------------------------
            sourceBox.setItems(context.getDataManager().getTableNames());
            String s = sourceBox.getSelection();
            context.getDataManager().getColumnNames(s);

            //-------------------------------------------------------
            //Buttons（ボタンパネル）
            //-------------------------------------------------------
            GridPanel buttonPanel = new GridPanel(Orientation.Horizontal, 3, null);
            buttonPanel.addGap(10);
            buttonPanel.addItem(okButton, 0);
            buttonPanel.addItem(cancelButton, 0);
            buttonPanel.addGap(10);
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);

            //-------------------------------------------------------
            //ダイアログ設定
            //-------------------------------------------------------
            getContentPane().add(targetPanel, strings[3]);
            getContentPane().add(buttonPanel, strings[14]);
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            // A value of 2 is DISPOSE_ON_CLOSE, so closing the window discards the dialog without
            // applying anything, like Cancel.
            setDefaultCloseOperation(2);
            // pack sizes the dialog to its contents first; the extra 200 pixels of width are then
            // added to that packed size.
            pack();
            refreshColumns();
            setSize(getSize().width + 200, getSize().height);
            setTitle(strings[8]);
            setLocationRelativeTo(null);
            // For an application-modal dialog this call blocks until the dialog is disposed.
            setVisible(true);
            requestFocus();
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
    }

    //################################################################################
    //読み込みフィールド一覧の更新
    //################################################################################
    protected void refreshColumns()
    {
        try
        {
            // Both column combos get the same list from the selected source table; on failure they
            // keep their previous items.
            String s = sourceBox.getSelection();
            ArrayList list = context.getDataManager().getColumnNames(s);
            yBox.setItems(list);
            xBox.setItems(list);
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
    }

    //################################################################################
    protected DataProcessor getPanel()
    {
        try
        {
            // Returns null after reporting if the lookup throws.
            return AppContext.getInstance().getProcessor();
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
            return null;
        }
    }

    //################################################################################
    public void onValueChanged(Object source, Object _obj)
    {
        try
        {
            // Only source-table changes are handled; events from any other source are ignored.
            if(source == sourceBox)
            {
                refreshColumns();
                return;
            }
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
    }

    //################################################################################
    //applyChanges（フィールド値の取り込み）
    //################################################################################
    protected boolean applyChanges()
    {
        try
        {
            // target holds the value field and source holds the key field of the target table.
            String target = ySelect.getSelection();
            String source = xSelect.getSelection();

            //-------------------------------------------------------
            //リダンダントテスト
            //-------------------------------------------------------
            boolean flag1 = target.equalsIgnoreCase(strings[19]) || target.equalsIgnoreCase(strings[16]);
            if(flag1)
            {
                JOptionPane.showMessageDialog(null, strings[18], " ", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            //-------------------------------------------
            //参照フィールド取得
            //-------------------------------------------
            int ci_x = table.getFieldIndex(source);
            int ci_y = table.getFieldIndex(target);

            //-------------------------------------------
            //テーブルに参照コード取得
            //-------------------------------------------
            Buffer geo = new Buffer();
            for(int i = 0; i < table.getRowCount(); i++)
            {
                int Fx = table.getInt(i, ci_x);
                // A repeated key aborts before any write, so the table is left unchanged; for
                // example, keys 5, 8, 5 stop at the third row.
                if(geo.contains(Fx))
                {
                    JOptionPane.showMessageDialog(null, strings[17], " ", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                geo.put(Fx, i);
            }

            //-------------------------------------------------------
            //全データ変更データチェック
            //-------------------------------------------------------
            if(scaleCheck.isSelected())
            {
                double a = NumberParser.parse(scaleField, -9999D, -1E20D, 1E20D);
                for(int i = 0; i < table.getRowCount(); i++) table.setDouble(i, ci_y, a);
            }

            //-------------------------------------------------------
            //データ読み込み
            //-------------------------------------------------------
            String importFile = sourceBox.getSelection();
            String requiredField1 = xBox.getSelection();
            String requiredField2 = yBox.getSelection();
            // The title is formatted from the key column, the value column and the source table
            // name, in that order.
            String title = String.format(strings[20], new Object[] {
                requiredField1, requiredField2, importFile
            });
            DataTable importTable = context.getDataManager().loadTable(importFile, title, ColumnNames.DEFAULT);
            int si_x = importTable.getFieldIndex(requiredField1);
            int si_y = importTable.getFieldIndex(requiredField2);

            //-------------------------------------------------------
            //データ変更データチェック
            //-------------------------------------------------------
            for(int i = 0; i < importTable.getRowCount(); i++)
            {
                int Fx = importTable.getInt(i, si_x);
                double val = importTable.getDouble(i, si_y);
                if(geo.contains(Fx))
                {
                    int k = geo.get(Fx);
                    table.setDouble(k, ci_y, val);
                }
            }

            //-------------------------------------------------------
            //データテーブル更新
            //-------------------------------------------------------
            if(mode == Context3.Geometry)
                context.getProcessor().updateField(table, target);
            if(mode == Context3.Import)
                context.getDataManager().updateTable(table, target);
            return true;
        } catch(Exception exception)
        {
            // Any exception returns false and keeps the dialog open, but writes already made to
            // the table stay.
            ErrorLog.report(exception);
            return false;
        }
    }

    //################################################################################
    //イベント処理
    //################################################################################
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // OK closes the dialog only when applyChanges succeeded, so the user can correct the
            // choices after an error message.
            if(e.getSource() == okButton)
            {
                boolean flag = applyChanges();
                if(!flag)
                    return;
                dispose();
                return;
            }
            if(e.getSource() == cancelButton)
            {
                // Cancel discards the dialog without touching the table.
                dispose();
                return;
            }
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
    }


}
