/*
 * Keeps a value clamped to [min, max] and mirrors it in a 1000-step slider and a text field.
 * Slider drags and Enter in the field both go through setValue, then call owner.refresh; a drag
 * makes that call only once the slider is released.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// A labelled slider over [min, max] with a value field; tells its owner when the value is changed. A typed value is kept
// as typed (within min and max); the slider only shows it.
public class SliderField extends JPanel implements ChangeListener, ActionListener
{
    protected static final int STEPS = 1000;
    protected BatchReader owner;
    protected JSlider slider = new JSlider(0, STEPS);
    protected JTextField field = new JTextField(6);
    protected double min, max, value;
    /**
     * setting is true only while setValue pushes the value into the controls, so stateChanged
     * ignores that echo.
     */
    protected boolean fractional = true, setting;

    public SliderField(BatchReader owner, String tip, String label, int orientation, double value, double min, double max)
    {
        super(new BorderLayout());
        this.owner = owner;
        this.min = min;
        this.max = max;
        slider.setOrientation(orientation);
        slider.setToolTipText(tip);
        add(new JLabel(label), BorderLayout.WEST);
        add(slider, BorderLayout.CENTER);
        add(field, BorderLayout.EAST);
        setValue(value);
        slider.addChangeListener(this);
        field.addActionListener(this);
    }

    public double getValue()
    {
        // In whole-number mode the stored value keeps its fraction, and only the returned value is
        // rounded.
        return fractional ? value : Math.round(value);
    }

    public double getSliderValue() { return getValue(); }
    public double currentValue() { return getValue(); }

    public void setValue(double value)
    {
        setting = true;
        this.value = Math.max(min, Math.min(max, value));
        // With min 0 and max 10, a value of 2.5 puts the slider at 0.25 * 1000 = 250.
        slider.setValue((int) Math.round((this.value - min) / (max - min) * STEPS));
        field.setText(fractional ? String.format("%.2f", getValue()) : Long.toString((long) getValue()));
        setting = false;
    }

    public void setFractional(boolean fractional) { this.fractional = fractional; setValue(getValue()); }
    public void setFlag(boolean fractional) { setFractional(fractional); }
    public void setShowLabels(boolean show) { slider.setPaintLabels(show); }
    public void setShowTicks(boolean show) { slider.setPaintTicks(show); }
    public void setEditable(boolean editable) { field.setEditable(editable); }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
        field.setEnabled(enabled);
    }

    public void stateChanged(ChangeEvent e)
    {
        if (setting) return;
        // Maps the slider position back onto [min, max], so dragged values land on steps of (max -
        // min) / 1000.
        setValue(min + (max - min) * slider.getValue() / STEPS);
        if (!slider.getValueIsAdjusting()) owner.refresh(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // A non-numeric entry throws and is only logged, which leaves the previous value in
            // place and the typed text in the field.
            setValue(Double.parseDouble(field.getText().trim()));
            owner.refresh(this);
        }
        catch (Exception ex) { ErrorLog.log(ex); }
    }
}
