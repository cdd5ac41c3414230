/*
 * Puts a horizontal control strip beside a HistogramPanel: a selector and a combo box, two
 * exclusive radio buttons, four statistics labels, and an action button with a text field, all
 * arranged with GridPanel groups. updateStats splits the histogram's bin counts at a chosen bin
 * into a left total, up to and including that bin, and a right total. It then writes the one-based
 * bin number, both counts and the left percentage into the labels. clearLabels runs first, so the
 * labels stay reset when no histogram is loaded. All label texts come from a static table that the
 * class initializer fills once.
 */
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class HistogramStatsPanel extends GridPanel
{
    public HistogramPanel histogramModel;
    public SelectorCombo choiceBox;
    public JComboBox<String> pickCombo;
    public ButtonGroup buttonGroup;
    public JRadioButton firstRadio;
    public JRadioButton secondRadio;
    public JButton actionButton;
    public JTextField textField;
    public JLabel pageLabel;
    public JLabel leftCountLabel;
    public JLabel rightCountLabel;
    public JLabel percentLabel;
    /**
     * The owning widget, passed on to the HistogramPanel so the histogram view can reach it.
     */
    final PickHistogramWidget widget;

    public HistogramStatsPanel(PickHistogramWidget owner, Color background, ActionListener listener)
    {
        super(Orientation.Horizontal, 0, null);
        widget = owner;
        histogramModel = new HistogramPanel(widget);
        choiceBox = new SelectorCombo();
        pickCombo = new JComboBox<>();
        buttonGroup = new ButtonGroup();
        // The text table can be read here because class initialization finishes before any
        // constructor runs.
        firstRadio = new JRadioButton(strings[FIRST]);
        secondRadio = new JRadioButton(strings[SECOND]);
        textField = new JTextField(strings[STRING_6]);
        pageLabel = new JLabel(" ");
        leftCountLabel = new JLabel(" ");
        rightCountLabel = new JLabel(" ");
        percentLabel = new JLabel(" ");
        try
        {
            GridPanel content = this.addGroup(0, null, 0);
            GridPanel selectionGroup = content.addGroup(0, strings[STRING_4], 0);
            selectionGroup.addComponent(choiceBox, 0);
            selectionGroup.addComponent(pickCombo, 0);
            GridPanel radioGroup = content.addGroup(0, strings[STRING_5], 0);
            radioGroup.addComponent(firstRadio, 0);
            radioGroup.addComponent(secondRadio, 0);
            buttonGroup.add(firstRadio);
            buttonGroup.add(secondRadio);
            // The second radio button starts selected, and the button group keeps the two
            // exclusive. The same listener handles both radios and the action button, so it has to
            // tell them apart by event source.
            secondRadio.setSelected(true);
            firstRadio.addActionListener(listener);
            secondRadio.addActionListener(listener);
            GridPanel statsGroup = content.addGroup(0, strings[STRING_2], 0);
            statsGroup.addComponent(pageLabel, 0);
            statsGroup.addComponent(leftCountLabel, 0);
            statsGroup.addComponent(rightCountLabel, 0);
            statsGroup.addComponent(percentLabel, 0);
            GridPanel actionGroup = content.addGroup(0, strings[STRING_7], 0);
            actionButton = actionGroup.addButton(strings[STRING_7], listener, 0);
            actionGroup.addComponent(new JLabel(strings[STRING_8]), 0);
            actionGroup.addComponent(textField, 0);
            content.addGap(10);
            // The histogram view is added to this panel itself, after the gap, rather than to the
            // content group.
            addComponent(histogramModel, 10);
            histogramModel.background = background;
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
            return;
        }
    }

    public void updateStats(int bin)
    {
        boolean singleStep = AppConfig.singleStep;
        try
        {
            clearLabels();
            // With no histogram loaded the labels keep the cleared text and nothing is counted.
            if(histogramModel.histogram == null)return;
            // Clamps the bin into the array: with 10 bins, -3 becomes 0 and 15 becomes 9. For an
            // empty array the result is -1, so neither loop runs and both counts stay 0.
            bin = Math.min(Math.max(bin, 0), histogramModel.histogram.values.length - 1);
            int leftCount = 0;
            int rightCount = 0;
            int index = 0;
            // counts up to and including the selected bin
            while(index <= bin)
            {
                leftCount += histogramModel.histogram.values[index];
                ++index;
                // Under singleStep each counting loop adds only one bin.
                if(singleStep)
                {
                    break;
                }
            }
            // counts after the selected bin
            index = bin + 1;
            while(index < histogramModel.histogram.values.length)
            {
                rightCount += histogramModel.histogram.values[index];
                ++index;
                if(singleStep)
                {
                    break;
                }
            }
            int total = rightCount + leftCount;
            // The 0.001 added to the total keeps the division from being zero by zero. Example:
            // left 30 and right 70 give 100*30/100.001, about 29.9997, which is then formatted
            // with the argument 3. A total of 0 gives 0.
            double leftPercent = 100.0D * leftCount / (0.001D + total);
            double rightPercent = 100.0D * rightCount / (0.001D + total);
            String percentText = CsvParser.format(leftPercent, 3);
            // The bin is shown one-based, so bin 0 is displayed as 1.
            pageLabel.setText(strings[STRING_11] + Integer.toString(bin + 1));
            leftCountLabel.setText(strings[STRING_12] + Integer.toString(leftCount));
            rightCountLabel.setText(strings[STRING_10] + Integer.toString(rightCount));
            percentLabel.setText(strings[STRING_9] + percentText);
            return;
        }
        catch(Exception e)
        {
            ErrorLog.report(e);
        }
    }

    /**
     * Sets all four statistics labels to the same table entry.
     */
    public void clearLabels()
    {
        pageLabel.setText(strings[STRING_0]);
        leftCountLabel.setText(strings[STRING_0]);
        rightCountLabel.setText(strings[STRING_0]);
        percentLabel.setText(strings[STRING_0]);
    }
    /**
     * Label and dialog texts, read only through the index constants below.
     */
    private static final String strings[];
    private static final int STRING_0;
    private static final int SECOND;
    private static final int STRING_2;
    private static final int FIRST;
    private static final int STRING_4;
    private static final int STRING_5;
    private static final int STRING_6;
    private static final int STRING_7;
    private static final int STRING_8;
    private static final int STRING_9;
    private static final int STRING_10;
    private static final int STRING_11;
    private static final int STRING_12;

    /**
     * Builds the text table once when the class loads: each entry's characters are XORed with a
     * key picked by position modulo 5, and the result is interned. The constants then give table
     * positions; FIRST and SECOND are 3 and 1, so the names do not follow index order.
     */
    static 
    {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[13];
        for(int index = 0; index < encoded.length; ++index)
        {
            char[] chars = encoded[index].toCharArray();
            for(int position = 0; position < chars.length; ++position)
            {
                int key;
                // The key repeats every five characters, so characters 0, 5 and 10 share one key.
                switch(position % 5)
                {
                case 0: 
                    key = 68;
                    break;

                case 1: 
                    key = 41;
                    break;

                case 2: 
                    key = 28;
                    break;

                case 3: 
                    key = 124;
                    break;

                default: 
                    key = 122;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = (new String(chars)).intern();
        }
        strings = decoded;
        FIRST = 3;
        SECOND = 1;
        STRING_2 = 2;
        STRING_4 = 4;
        STRING_5 = 5;
        STRING_6 = 6;
        STRING_7 = 7;
        STRING_8 = 8;
        STRING_9 = 9;
        STRING_10 = 10;
        STRING_11 = 11;
        STRING_12 = 12;
        STRING_0 = 0;
    }
}
