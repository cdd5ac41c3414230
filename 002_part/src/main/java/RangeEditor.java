/*
 * Builds a panel for editing a plot axis's minimum and maximum, with a message label, a check box
 * that fixes the range, two numeric fields, a preview plot and a reset button. The axis model is
 * always read from the plot panel through getModel, so the plot panel must exist before any field
 * or action handler runs. Check box, field and button actions go through actionPerformed, which
 * updates the axis, repaints the plot and then notifies a listener held only by weak reference.
 * Every handler logs its exceptions through ErrorLog instead of passing them to Swing.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * An editor for max/min scale ranges with a preview plot
 */
public class RangeEditor extends GridPanel implements Observer, ActionListener {
    /**
     * Labels are built once at class load through decode: index 0 labels the minimum row, 3 the
     * maximum row, 1 the check box and 2 the reset button.
     */
    private static final String[]	strings = {decode(""), decode(""), decode(""), decode("")};

    protected JTextField	maxField = new JTextField(" ");
    protected JTextField	minField = new JTextField(" ");
    protected JCheckBox		rangeCheckBox = new JCheckBox(strings[1]);
    protected JButton		resetButton;
    protected PlotPanel		plotPanel;
    protected JLabel		messageLabel;
    /**
     * Stays null when the constructor gets a null listener, in which case notifyOwner does
     * nothing; the weak reference does not keep the listener reachable.
     */
    protected WeakReference<RangeListener>	listenerRef;
    public static boolean	autoRange;

    /** Reverses the XOR encoding of a stored string */
    private static String decode(String encoded) {
        char[]	chars = encoded.toCharArray();
        int		index = 0;
        while (index < chars.length) {
            int	key;
            // The key cycles through five fixed values chosen by index mod 5, so position 6 uses
            // the key for 6 % 5 = 1; XOR is its own inverse, so the same pass both encodes and
            // decodes.
            switch (index % 5) {
                case 0: key = 10; break;
                case 1: key = 104; break;
                case 2: key = 42; break;
                case 3: key = 65; break;
                default: key = 30; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /** Guarded constructor */
    public RangeEditor(RangeListener listener) {
        super(Orientation.Vertical, 0, null);
        try {
            if (listener != null) {listenerRef = new WeakReference<RangeListener>(listener);}
            messageLabel = addLabel("", 0, 0);
            messageLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            messageLabel.setForeground(Color.blue);
            this.addComponent(rangeCheckBox, 0);
            FormLayout subPanel = this.addForm(0, 0);
            subPanel.addRow(0, new JLabel(strings[0]), minField);
            subPanel.addRow(1, new JLabel(strings[3]), maxField);
            // Both fields start disabled to match the unchecked box; they become editable only
            // once a fixed range is chosen.
            rangeCheckBox.setSelected(false);
            minField.setEnabled(false);
            maxField.setEnabled(false);
            minField.addActionListener(this);
            maxField.addActionListener(this);
            rangeCheckBox.addActionListener(this);
            plotPanel = new PlotPanel(this);
            this.addComponent(plotPanel, 10);
            resetButton = this.addButton(strings[2], this, 0);
            LayoutUtil.configure(this, -2, null, true);
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /** Copies the current range of the model into the text fields */
    @Override
    public void refreshFields(Object context) {
        try {
            double	value1 = getModel().getMinimum();
            double	value2 = getModel().getMaximum();
            // Both fields are formatted with the span max - min as the second argument, e.g. a
            // range of 0 to 50 passes 50 for each, so the two texts are formatted alike.
            minField.setText(CsvParser.formatValue(value1, value2-value1));
            maxField.setText(CsvParser.formatValue(value2, value2-value1));
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /** Forwards a change notification to the owner */
    @Override
    public void onChanged(Object context) {
        try {
            this.notifyOwner();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /** Passthrough to repaint the plot */
    public void repaintPlot() {plotPanel.repaint();}

    public void setMessage(String text) {
        try {
            // A null message clears the label instead of being passed to setText.
            if (text == null) {messageLabel.setText(""); return;}
            messageLabel.setText(text);
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /** Signals the listener of a change */
    protected void notifyOwner() {
        try {
            if (listenerRef != null) {
                // get returns null once the listener has been collected, and then no callback is
                // made.
                RangeListener listener = listenerRef.get();
                try {
                    if (listener != null) {listener.rangeChanged(this);}
                } catch (Exception e) {throw e;}
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    public Axis2 getModel() {
        return plotPanel.getAxis();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            double	minimum;
            double	maximum;
            if (event.getSource() == rangeCheckBox) {
                boolean state = rangeCheckBox.isSelected();
                try {
                    minField.setEnabled(state);
                    maxField.setEnabled(state);
                    // The axis's fixed state always follows the box.
                    this.plotPanel.getAxis().setFixed(state);
                    // Only unchecking repaints and notifies; checking just enables the fields, and
                    // a new range is applied when one of them is confirmed.
                    if (state == false) {this.plotPanel.repaint(); this.notifyOwner();}
                } catch (Exception e) {throw e;}
            } else if (event.getSource() == minField) {
                // The edited minimum is read first within plus or minus 1e20, then the maximum
                // with min + 0.01 as its lower bound, e.g. a minimum of 5 gives the maximum a
                // lower bound of 5.01; current model values are passed as the second argument.
                minimum = NumberParser.parseField(minField, getModel().getMinimum(), -1.0e+20, 1.0e+20);
                maximum = NumberParser.parseField(maxField, getModel().getMaximum(), minimum+0.01, 1.0e+20);
                // setRange runs while the axis is unfixed, and the axis is fixed again afterwards
                // to match the checked box.
                getModel().setFixed(false);
                getModel().setRange(minimum, maximum);
                getModel().setFixed(true);
                plotPanel.repaint();
                this.notifyOwner();
            } else if ((event.getSource() == minField) || (event.getSource() == maxField)) {
                // For the maximum field the order is reversed: the maximum is read first, then the
                // minimum with max - 0.01 as its upper bound, e.g. a maximum of 10 caps the
                // minimum at 9.99.
                maximum = NumberParser.parseField(maxField, getModel().getMaximum(), -1.0e+20, 1.0e+20);
                minimum = NumberParser.parseField(minField, getModel().getMinimum(), -1.0e+20, maximum-0.01);
                getModel().setFixed(false);
                getModel().setRange(minimum, maximum);
                getModel().setFixed(true);
                plotPanel.repaint();
                this.notifyOwner();
            } else if (event.getSource() == resetButton) {
                // Reset changes only the axis range, not the check box or field state, then
                // repaints and notifies like the other actions.
                getModel().resetRange();
                plotPanel.repaint();
                this.notifyOwner();
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }
}
