/*
 * Vertical panel that runs a RangeJob over the workspace contents, using a minimum, a maximum and
 * an option flag. It shows the job's progress on a bar from 0 to 1000 and notifies listeners
 * through its ChangeNotifier. The run button starts the job and fires the notifier when it
 * returns, and toggling the save checkbox also fires it. getResult hands out the feature passed to
 * the last job only while the save checkbox is ticked.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class ProgressPanel extends GridPanel implements ActionListener, ValueListener, ApplyListener
{
    /**
     * Listeners obtained through getNotifier are fired after each run and on each save-checkbox
     * toggle, always with a null payload.
     */
    protected ChangeNotifier notifier = new ChangeNotifier();
    /**
     * Gates getResult; runJob ticks it so a fresh result is offered by default.
     */
    protected JCheckBox saveCheck = new JCheckBox(strings[3]);
    protected JTextField minField = new JTextField("");
    protected JTextField maxField = new JTextField(strings[2]);
    protected JCheckBox optionCheck = new JCheckBox(strings[1]);
    protected JProgressBar progressBar = new JProgressBar();
    protected JButton runButton;
    /**
     * Feature taken from AppContext and passed to the job for filling.
     */
    protected Feature result;
    private static final String[] strings;
    static {
        String encoded[] = {
            "", "", "", "", "", ""
        };
        // Decoding in array order keeps each decoded text at its encoded index.
        strings = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    //###########################################################################
    //文字列の復号（文字ごとに XOR）
    //###########################################################################
    private static String decode(String s)
    {
        // Each character is XORed with one of five masks chosen by its index modulo 5, so the mask
        // cycle repeats every five characters.
        char chars[] = s.toCharArray();
        for(int n = 0; n < chars.length; n++)
        {
            int mask;
            switch(n % 5)
            {
            case 0:
                mask = 3;
                break;
            case 1:
                mask = 60;
                break;
            case 2:
                mask = 51;
                break;
            case 3:
                mask = 89;
                break;
            default:
                mask = 116;
                break;
            }
            chars[n] = (char)(chars[n] ^ mask);
        }
        // Interned so equal decoded texts share one instance.
        return new String(chars).intern();
    }

    //###########################################################################
    public ChangeNotifier getNotifier()
    {
        return notifier;
    }

    //###########################################################################
    public ProgressPanel()
    {
        super(Orientation.Vertical, 0, null);
        try
        {
            //-------------------------------------------------------
            //inputparameterPanel（パラメータパネル）
            //-------------------------------------------------------
            addItem(saveCheck, 0);
            saveCheck.addActionListener(this);

            //-------------------------------------------------------
            //ラベルボックス
            //-------------------------------------------------------
            FormLayout f = addForm(0, 0);
            f.addRow(0, new JLabel(strings[0]), minField);
            f.addRow(1, new JLabel(strings[4]), maxField);
            f.addRow(2, new JLabel(" "), optionCheck);

            //-------------------------------------------------------
            //buttonPanel（ボタンパネル）
            //-------------------------------------------------------
            runButton = addButton(strings[5], this, 0);

            //-------------------------------------------------------
            //プログレスバー
            //-------------------------------------------------------
            addItem(progressBar, 0);
            // With a maximum of 1000, setProgress maps values from 0 to 100 onto the full bar.
            progressBar.setMaximum(1000);
            progressBar.setMinimum(0);
            addGap(10);
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
    }

    //################################################################################
    @Override
    public void setProgress(double value)
    {
        try
        {
            if(progressBar != null)
            {
                // The value is scaled by ten and truncated, so 42.57 becomes 425 on the bar.
                progressBar.setValue((int) (10D * value));
                // Repaints the bar's region at once instead of queueing a repaint, so progress
                // shows while the caller is still busy.
                progressBar.paintImmediately(0, 0, 777, 33);
            }
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
    }

    //################################################################################
    public void setStatus(String _status)
    {
    }

    //################################################################################
    public Feature getResult()
    {
        try
        {
            // Returns null while the checkbox is unticked, even after a job has run.
            if(!saveCheck.isSelected())
                return null;
            return result;
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
        return null;
    }

    //###########################################################################
    protected void runJob()
    {
        try
        {
            // The result is fetched before parsing, so it is stored even if a later step throws.
            result = AppContext.getInstance().getFeature();
            saveCheck.setSelected(true);
            double min_val = NumberParser.parse(minField, 0D, 0.0D, 100000D);
            // The maximum is parsed after the minimum because its limits are derived from min_val.
            double max_val = NumberParser.parse(maxField, 30000D, min_val + 1D, min_val + 100000D);
            RangeJob job = new RangeJob(this, min_val, max_val, optionCheck.isSelected(), result);
            job.execute(AppContext.getInstance().getWorkspace().getContents(), this);
            // The bar is reset only after execute returns, then listeners are told the run
            // finished.
            progressBar.setValue(0);
            notifier.fire(this, null);
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
    }

    //###########################################################################
    //イベント処理
    //###########################################################################
    public void onValueChanged(Object source, Object _obj)
    {
    }

    //###########################################################################
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            Object obj = e.getSource();
            if(obj == runButton)
            {
                runJob();
                return;
            }
            // Toggling the save checkbox notifies listeners, since it changes what getResult
            // returns.
            if(obj == saveCheck)
            {
                notifier.fire(this, null);
                return;
            }
        } catch(Exception exception)
        {
            ErrorLog.report(exception);
        }
    }


}
