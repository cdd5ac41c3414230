/*
 * Smooths the audio buffers of every trace in a data set, scaling each sample by a gain that
 * depends on the recent signal level. buildPanel creates a slider and a count field once.
 * saveSettings copies their values into Prefs2 and notifies listeners after user edits.
 * smoothSource reads those stored values back, rewrites each buffered trace in place and keeps the
 * data set as the single source reported by hasSource and getSource.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** panel that smooths the traces of a data set with a windowed running average of their absolute values. */
public class SmoothingPanel extends BasePanel implements BatchReader, ActionListener {

    /**
     * Set by smoothSource and returned as the only source, for dimension 0.
     */
    protected DataSet source = null;
    /**
     * Work arrays reused across traces and calls, and reallocated whenever a buffer has a
     * different length.
     */
    protected float[] signal = null;
    protected float[] envelope = null;
    protected GridPanel panel;
    protected SliderField slider;
    protected JTextField countField;

    public SmoothingPanel() { 
        try {
            // Fills caption, remark and hint from the string table and marks the panel active.
            caption = strings[8];
            remark = strings[9];
            hint = strings[10];
            active = true;
        } catch (Exception e) { ErrorLog.log(e); } 
    }
    
    @Override
    public String getDescription() { 
        return strings[0];
    }
    
    public void onUpdate(Object source) {
        try {
            // Saves with refresh true, so listeners hear of the new settings.
            saveSettings(true);
        } catch (Exception ae) { 
            ErrorLog.log(ae); 
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            // A JTextField fires its action on Enter, so a typed count takes effect then.
            if (ae.getSource() == countField) { 
                saveSettings(true);
            }
        } catch (Exception e) { 
            ErrorLog.log(e); 
        }
    }

    protected void saveSettings(boolean refresh) {
        try {
            // Nothing is stored until buildPanel has created the controls.
            if (panel==null) return;
            // read the window count, defaulting to 2 and limited to 1..20
            int n = NumberParser.readInt(countField, 2, 1, 20);
            try { 
                Prefs2.putInt(strings[2],n); 
                Prefs2.putDouble(strings[1], slider.currentValue()); 
                
                // refresh() passes false here, which stores the values without notifying
                // listeners.
                if (refresh) notifyListeners(this, strings[3]); 
            } catch (Exception re) { 
                throw re;
            }
        } catch (Exception ae) { 
            ErrorLog.log(ae); 
        }
    }
    
    @Override
    public void refresh() {
        try {
            if (panel==null) return;
            // Stores the current control values without notifying. The inner catch in saveSettings
            // rethrows to its outer catch, which logs.
            saveSettings(false);
        } catch (Exception ae) { 
            ErrorLog.log(ae);
        }
    }

    @Override
    public boolean isConfigurable() { 
        return true; 
    }
    
    @Override
    public JComponent buildPanel() throws Exception {
        try {
            // The controls are built once and the same panel is returned afterwards. Both start
            // from the values saved in Prefs2, or 50.0 and 2 when nothing is stored.
            if (panel == null) {
                panel = new GridPanel(Orientation.Vertical, 0, null);
                double d = Prefs2.getDouble(strings[1], 50.0);
                slider = new SliderField(this, null, strings[4], 0, d, 1.0, 500.0);
                slider.setFlag(false);
                LayoutUtil.apply(slider, -1, null, true);
                panel.addRow(slider,0);
                
                FormLayout fl = panel.addForm(3, 0);
                int n = Prefs2.getInt(strings[2], 2);
                countField = new JTextField(Integer.toString(n));
                countField.addActionListener(this);
                fl.addField(1, new JLabel(strings[5]), countField);
                panel.addSpacing(10);
            }
            return panel;
        } catch (Exception uie) { 
            ErrorLog.log(uie); 
            throw uie;
        }
    }

    protected void smoothSource(DataSet ds) throws Exception {
        try {
            source = ds;
            // Settings come from Prefs2, not from the controls, so an edit takes effect only after
            // saveSettings has stored it. The defaults match those in buildPanel.
            int n = Prefs2.getInt(strings[2],2);
            double d = Prefs2.getDouble(strings[1], 50.0);

            for (int ti = 0; ti < ds.getTraceCount(); ++ti) {
                final Trace tj = ds.getTrace(ti);
                
                if (tj.hasBuffer()) {
                    final AudioBuffer buffer = tj.getBuffer();
                    // The arrays are kept between traces and replaced only when this buffer's
                    // length differs.
                    if (signal==null) signal = new float[buffer.getLength()];
                        if (signal.length != buffer.getLength()) {
                        signal = new float[buffer.getLength()];
                    }
                    
                    if (envelope==null) envelope = new float[buffer.getLength()];
                        if (envelope.length != buffer.getLength()) 
                        envelope = new float[buffer.getLength()];
                    
                    buffer.read(signal);
                    // The window length in samples is the stored length divided by the buffer
                    // spacing, never below 2; a length of 50 with spacing 10 gives 5.
                    int nw = Math.max(2,(int)( d / buffer.getSpacing() ) ); // number of samples in a window
                    for(int i=0; i<2*nw && i<signal.length; i++) envelope[i]=0;       // zero the first 2*nw samples
                    // Only samples from 2*nw onward add their magnitude, so the first two windows
                    // of the envelope are zero.
                    for(int i=2*nw; i<signal.length; i++) envelope[i] = Math.abs(signal[i]);
                    
                    // sum the first window of the envelope
                    double avgTemp = 0;
                    // The tiny starting value keeps the division below from being by zero while
                    // the running total is still zero.
                    double istart = 1e-40;
                    double avg= istart;
                    // Because the first nw envelope values are zero, this loop leaves avgTemp at 0
                    // and avg at 1e-40.
                    for (int i=0; i<nw && i<signal.length;i++) {
                        avgTemp=avgTemp+envelope[i];
                        avg=avg+envelope[i]; 
                    }
                    // scale each sample by (window sum / running total)^n, but at least 0.2
                    for(int i=nw; i<signal.length; i++) {
                        // avgTemp slides to cover the last nw samples while avg keeps growing from
                        // the start. Since the window is part of the total, y stays between 0 and
                        // 1. From nw to 2*nw - 1, y is 0, so those samples are scaled by 0.2.
                        // Later, with n = 2, y = 0.5 gives a factor of 0.25, and y = 0.3 gives
                        // 0.09, which is raised to 0.2. The first nw samples are left unchanged.
                        avgTemp=avgTemp-envelope[i-nw]+envelope[i];
                        avg=avg+envelope[i];
                        double y=avgTemp/avg;
                        double m=Math.pow(y,n);
                        m=Math.max(m,0.20);
                        signal[i] *= (float)(m);
                    }
                    
                    // Writes the scaled samples back into the trace's own buffer, replacing its
                    // data.
                    buffer.write(signal,signal.length);
                }
            }
        } catch (Exception e) {
            ErrorLog.log(e);
            // Failures are logged and turned into success false, with the message kept in
            // errorMessage. Nothing is rethrown.
            success = false;
            errorMessage = e.getMessage();
        }
    }

    
    /**
     * One input dimension; hasSource, getLabel and getSource give real answers only for dimension
     * 0.
     */
    public int getDimension() { 
        return 1; 
    }
    
    public boolean hasSource(int dim) throws Exception {
        try {
            if (dim!=0) return false;
            // True only after smoothSource has run.
            return source!=null;
        } catch (Exception e){ 
            throw e; 
        }
    }
    
    public String getLabel(int dim) throws Exception {
        try {
          if (dim==0) return strings[7];
        } catch (Exception e){ 
            throw e; 
        }
        // Any other dimension gets a different label from the table.
        return strings[6]; 
    }
    
    
    @Override
    public DataSet getSource(int dim) throws Exception {
        try {
            if (dim==0) return source;
        } catch (Exception e) { 
            throw e; 
        }
        return null;
    }

    /** decode the stored strings: each char is XORed with the key in turn. */
    private static String[] decode(String[] values) {
        // Uses the same cycled XOR as CalibrationCurveModel's decode, with its own key.
        final int[] key = {11, 103, 59, 119, 49};
        String[] result = new String[values.length];
        for (int k = 0; k < values.length; ++k) {
            char[] chars = values[k].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            result[k] = new String(chars).intern();
        }
        return result;
    }

    /**
     * Decoded once when the class loads and indexed by position for captions, preference keys and
     * labels.
     */
    private static final String[] strings = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "", ""
    });
}
