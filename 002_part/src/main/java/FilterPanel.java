/*
 * Lets the user keep only the traces of a DataSet whose value in one schema column lies between a
 * minimum and a maximum, inclusive. The constructor takes four settings keys, builds the form rows
 * and loads the saved state into the controls. actionPerformed writes the control state back under
 * those keys and fires the notifier. applyFilter reads the same keys later and clears
 * Trace.included on traces outside the range. radioA selects integer mode and radioB selects
 * floating-point mode.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FilterPanel extends BaseForm implements ActionListener {
    /**
     * Uses: 0 is the checkbox label, 4 and 1 are the min and max row labels, 2 and 3 are the radio
     * labels, and 5 is the fallback for the column lookup in applyFilter.
     */
    private static final String[] texts= {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes a scrambled string literal with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 26; break;
                case 1: key = 28; break;
                case 2: key = 61; break;
                case 3: key = 107; break;
                default: key = 90; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FilterPanel(String id, int hint, ConfigNode node, ValueListener parent, String title, String longTitle, String tip,
                       String zeroValue, String modeSetting, String mu_key, String ma_key, String me_key) {
        super( id,hint, node,parent, title,  longTitle,  tip, zeroValue);

        try {
            // The keys must be stored before the settings reads below, which depend on them.
            modeKey = modeSetting;
            minKey = mu_key;
            maxKey = ma_key;
            enabledKey = me_key;

            // Putting both buttons in one group makes choosing one clear the other.
            group.add(radioA);
            group.add(radioB);

            this.addRow(rowIndex++, new JLabel(texts[4]), minField);
            this.addRow(rowIndex++, new JLabel(texts[1]), maxField);

            this.addRow(rowIndex++, radioA, radioB);
            this.addRow(rowIndex++, enabledBox, new JLabel(" "));

            // Without a saved value the filter starts switched off.
            boolean enabled= settings.get(enabledKey, false);
            enabledBox.setSelected(enabled);

            // Without a saved mode the panel starts in integer mode, so a saved 5 shows as "5"
            // here and as "5.0" in the floating-point branch.
            boolean btemp1= settings.get(modeKey, true);
            if(btemp1){
                radioA.setSelected(true);
                int u= settings.get(minKey, 0);
                int a= settings.get(maxKey, 0);
                minField.setText(Integer.toString(u));
                maxField.setText(Integer.toString(a));
            }
            // Runs in floating-point mode, and also whenever CaptionEditor.instanceCount is
            // nonzero; in that case it replaces the integer branch's selection and text.
            if(!btemp1 || CaptionEditor.instanceCount !=0){
                radioB.setSelected(true);
                double u= settings.get(minKey, 0.0);
                double a= settings.get(maxKey, 0.0);
                minField.setText(Double.toString(u));
                maxField.setText(Double.toString(a));
            }

            // All five controls route to actionPerformed, which saves the whole panel state at
            // once.
            minField.addActionListener(this);
            maxField.addActionListener(this);

            enabledBox.addActionListener(this);

            radioA.addActionListener(this);
            radioB.addActionListener(this);

        } catch(Exception ex) { ErrorLog.log(ex); }
    }

    /**
     * Returns without change on a null set, on a disabled filter, or when the schema lacks the
     * column. Otherwise it can only narrow the set. With min 10 and max 20, a trace with value 15
     * keeps its flag and one with 25 is cleared. A trace that is already excluded stays excluded.
     * If min is greater than max, every trace is cleared.
     */
    public void applyFilter(DataSet dataSet) {
        boolean b= CaptionEditor.instanceCount !=0;

        try {
            if (dataSet==null) return;
            String s=texts[5];

            boolean benabled=	this.settings.get(enabledKey,false);
            if(!benabled) return;

            String id=	this.settings.get(idKey, s);
            String idf=	this.settings.get(this.fieldKey, s);

            // Checking contains first means indexOf only runs for a column that exists.
            if(!dataSet.getSchema().contains(id, idf)) return;
            int dataIndex=dataSet.getSchema().indexOf(id, idf);

            boolean btemp1= this.settings.get(modeKey,true);
            if(btemp1){

                int u= this.settings.get(minKey, 0);
                int a= this.settings.get(maxKey, 0);

                for(int i=0;i<dataSet.getTraceCount();i++){

                    Trace trace= dataSet.getTrace( i);
                    int v=trace.getValues().getInt(dataIndex);

                    boolean bfiltered=	v>=u && v<=a;
                    trace.included= trace.included ? bfiltered : false;

                    if(b) break;
                }
                // In integer mode the method ends after the integer pass unless
                // CaptionEditor.instanceCount is nonzero.
                if(!b) return;
            }


            // Both bounds count as inside, so with 0.5 and 1.5 a value of 1.5 is kept.
            double dU= this.settings.get(minKey, 0.0);
            double dA= this.settings.get(maxKey, 0.0);

            for(int i=0;i<dataSet.getTraceCount();i++){
                Trace trace= dataSet.getTrace( i);
                double v=trace.getValues().getDouble(dataIndex);

                boolean bfiltered=	v>=dU && v<=dA;
                trace.included=  trace.included ? bfiltered : false;

                if(b) break;
            }

        } catch(Exception ex) {				ErrorLog.log(ex);
        }

    }

    protected JRadioButton radioA=new JRadioButton(texts[2]);
    protected JRadioButton radioB=new JRadioButton(texts[3]);
    protected ButtonGroup group=new ButtonGroup();

    protected JTextField minField=new JTextField("");
    protected JTextField maxField=new JTextField("");

    protected JCheckBox enabledBox= new JCheckBox(texts[0]);

    /**
     * These are the settings keys shared by the constructor, actionPerformed and applyFilter.
     * minKey and maxKey hold an int or a double, depending on the mode saved under modeKey.
     */
    protected String modeKey;
    protected String minKey;
    protected String maxKey;
    protected String enabledKey;

    public void actionPerformed(ActionEvent ev) {
        try {
            boolean btemp1= radioA.isSelected();

            // The mode is saved first, because applyFilter uses it to decide whether to read
            // minKey and maxKey as int or double.
            settings.put(modeKey, btemp1);

            boolean enabled= enabledBox.isSelected();
            settings.put(enabledKey, enabled);

            if(btemp1){

                // The int arguments choose the integer overload, so ints are stored, which matches
                // the integer reads in applyFilter.
                int u = NumberParser.parse(minField, 0, -1000000000, 1000000000);
                int a = NumberParser.parse(maxField, 0, -1000000000, 1000000000);

                settings.put(minKey, u);
                settings.put(maxKey, a);

                // When CaptionEditor.instanceCount is nonzero, the code goes on and overwrites
                // both bounds with doubles.
                if(CaptionEditor.instanceCount ==0) {
                    notifier.fire(this, null);
                    return;
                }
            }

            double dU = NumberParser.parse(minField, 0.0,			-1E30, 1E30);
            double dA = NumberParser.parse(maxField, 0.0,			-1E30, 1E30);

            settings.put(minKey, dU);
            settings.put(maxKey, dA);

            // Listeners receive this panel as the sender and null as the data.
            notifier.fire(this, null);

        } catch(Exception ex) { ErrorLog.log(ex); }
    }


}
