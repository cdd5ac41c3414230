/*
 * Builds a parameter form and uses its values to fill each trace of a data set with synthetic
 * damped ripples. buildComponent creates the text fields once, binds each to a Prefs2 key and
 * reads them through updateFromFields, which stores every parsed value back under the same key.
 * updateData then reads those keys again, so it also works when the form was never built. For each
 * trace it takes two header positions, writes a z header for each, and adds four ripples whose
 * times come from the distance between the positions and the span, width and offset terms.
 * Pressing Enter in any field re-reads the form and notifies listeners through actionPerformed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ParameterPanel2 extends BasePanel implements ActionListener {
    /**
     * Set only by updateData and returned by getDataSet and hasData for index 0; it stays null
     * until updateData has run.
     */
    protected DataSet data = null;
    protected DataSet dataset = new DataSet();
    protected GridPanel panel = null;

    protected JTextField lowerBoundField;
    protected JTextField upperBoundField;
    protected JTextField firstSpanField;
    protected JTextField firstWidthField;
    protected JTextField secondSpanField;
    protected JTextField secondWidthField;
    protected JTextField thirdSpanField;
    protected JTextField fourthSpanField;
    protected JTextField totalLengthField;
    protected JTextField peakHeightField;

    /**
     * Working copies of the form values, rewritten by updateFromFields and again by updateData;
     * sinusoid and the term methods read them, so updateData must load them first.
     */
    protected double lowerBound;
    protected double upperBound;
    protected double firstSpan;
    protected double firstWidth;
    protected double secondSpan;
    protected double secondWidth;
    protected double thirdSpan;
    protected double fourthSpan;
    protected double totalLength;
    protected double peakHeight;

    /**
     * Every caption, label, initial field text and preference key used below is looked up here by
     * index.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        String[] table = new String[37];
        // Each character is XORed with one of five masks chosen by its position modulo 5, and the
        // result is interned.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            while (i < chars.length) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            }
            table[index] = new String(chars).intern();
        }
        strings = table;
    }

    public ParameterPanel2() {
        try {
            // caption, key1, key2, shouldUpdateKey and updateKey are inherited from BasePanel;
            // this panel turns off both key-update flags.
            caption = strings[18];
            key1 = strings[16];
            key2 = strings[17];
            shouldUpdateKey = false;
            updateKey = false;
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * @Get the title of this panel
     */
    @Override
    public String getTitle() {
        return strings[36];
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public double getOffset() {
        return 0.0;
    }

    /**
     * @Create a data set. For this panel, a null data set is returned
     */
    @Override
    public DataSet createDataSet() {
        return null;
    }

    /**
     * @Update settings from the panel's text fields.
     */
    @Override
    public void updateFromFields() {
        try {
            // The text fields exist only after buildComponent, so before that this method stores
            // nothing and the Prefs2 values stay as they were.
            if (panel == null) {
                return;
            }
            lowerBound = NumberParser.readField(
                    lowerBoundField, 100.0, 10.0, 500.0);
            // The last three arguments for the upper bound depend on the lower bound just read;
            // with lowerBound 100 they are 200, 110 and 1100, so lowerBound must be parsed first.
            upperBound = NumberParser.readField(
                    upperBoundField, lowerBound + 100, lowerBound + 10, lowerBound + 1000);
            Prefs2.putDouble(strings[10], lowerBound);
            Prefs2.putDouble(strings[4], upperBound);

            firstSpan = NumberParser.readField(
                    firstSpanField, 3000.0, 1000.0, 5000.0);
            Prefs2.putDouble(strings[7], firstSpan);

            // Each later span is parsed with arguments shifted by the span before it, so the spans
            // must be read in this order; with firstSpan 3000 the arguments are 5000, 3500 and
            // 8000.
            secondSpan = NumberParser.readField(
                    secondSpanField, firstSpan + 2000, firstSpan + 500, firstSpan + 5000);
            firstWidth = NumberParser.readField(
                    firstWidthField, 200.0, 100.0, 3000.0);
            Prefs2.putDouble(strings[1], secondSpan);
            Prefs2.putDouble(strings[3], firstWidth);

            thirdSpan = NumberParser.readField(
                    thirdSpanField, secondSpan + 2000, secondSpan + 500, secondSpan + 5000);
            secondWidth = NumberParser.readField(
                    secondWidthField, 200.0, 100.0, 3000.0);
            Prefs2.putDouble(strings[8], thirdSpan);
            Prefs2.putDouble(strings[9], secondWidth);

            fourthSpan = NumberParser.readField(
                    fourthSpanField, thirdSpan + 2000, thirdSpan + 500, thirdSpan + 5000);
            Prefs2.putDouble(strings[5], fourthSpan);

            // Peak height and total length take fixed arguments and do not depend on the fields
            // read before them.
            peakHeight = NumberParser.readField(
                    peakHeightField, 1000.0, 300.0, 2000.0);
            totalLength = NumberParser.readField(
                    totalLengthField, 3000.0, 2000.0, 5000.0);
            Prefs2.putDouble(strings[2], peakHeight);
            Prefs2.putDouble(strings[6], totalLength);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * @Tell if this panel is enabled.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * @Build the panel.
     */
    @Override
    public JComponent buildComponent() throws Exception {
        try {
            // Builds the form only on the first call; later calls return the same GridPanel with
            // its fields unchanged.
            if (panel == null) {
                panel = GridPanel.create(3, null);
                this.lowerBoundField = new JTextField(strings[19]);
                this.upperBoundField = new JTextField(strings[20]);
                this.firstSpanField = new JTextField(strings[33]);
                this.firstWidthField = new JTextField(strings[21]);
                this.secondSpanField = new JTextField(strings[23]);
                this.secondWidthField = new JTextField(strings[21]);
                this.thirdSpanField = new JTextField(strings[23]);
                this.fourthSpanField = new JTextField(strings[23]);
                this.totalLengthField = new JTextField(strings[23]);
                this.peakHeightField = new JTextField(strings[23]);
                // Enter in any field calls actionPerformed on this panel.
                lowerBoundField.addActionListener(this);
                upperBoundField.addActionListener(this);
                firstSpanField.addActionListener(this);
                firstWidthField.addActionListener(this);
                secondSpanField.addActionListener(this);
                secondWidthField.addActionListener(this);
                thirdSpanField.addActionListener(this);
                fourthSpanField.addActionListener(this);
                totalLengthField.addActionListener(this);
                peakHeightField.addActionListener(this);
                // Each field is bound to the same key that updateFromFields writes and updateData
                // reads, with the same fallback that updateData passes to Prefs2.getDouble.
                Prefs2.bindField(lowerBoundField,
                        strings[10], 100.0);
                Prefs2.bindField(upperBoundField,
                        strings[4], 400.0);
                Prefs2.bindField(totalLengthField,
                        strings[6], 3000.0);
                Prefs2.bindField(peakHeightField,
                        strings[2], 1500.0);
                Prefs2.bindField(firstSpanField,
                        strings[7], 3000.0);
                Prefs2.bindField(secondSpanField,
                        strings[1], 5000.0);
                Prefs2.bindField(firstWidthField,
                        strings[3], 500.0);
                Prefs2.bindField(thirdSpanField,
                        strings[8], 7000.0);
                Prefs2.bindField(secondWidthField,
                        strings[9], 500.0);
                Prefs2.bindField(fourthSpanField,
                        strings[5], 10000.0);
                // Rows are added in order from row 0, and each label is placed beside its field.
                FormLayout layout = panel.addForm(3, 0);
                int row = 0;
                layout.addRow(row++, new JLabel(strings[30]), lowerBoundField);
                layout.addRow(row++, new JLabel(strings[31]), upperBoundField);

                layout.addRow(row++, new JLabel(strings[28]), firstSpanField);
                layout.addRow(row++, new JLabel(strings[29]), firstWidthField);
                layout.addRow(row++, new JLabel(strings[22]), secondSpanField);
                layout.addRow(row++, new JLabel(strings[25]), secondWidthField);
                layout.addRow(row++, new JLabel(strings[27]), thirdSpanField);
                layout.addRow(row++, new JLabel(strings[32]), fourthSpanField);

                layout.addRow(row++, new JLabel(strings[24]), totalLengthField);
                layout.addRow(row++, new JLabel(strings[26]), peakHeightField);
                panel.addSpacing(10);
                // Parses the new fields right away so the preferences hold parsed values before
                // any data is made.
                updateFromFields();
            }
            return panel;
        } catch (Exception e) {
            ErrorLog.report(e);
            // Reports the failure and still rethrows it, so the caller sees that the panel could
            // not be built.
            throw e;
        }
    }

    /**
     * @Fill each trace of the given data set with synthetic ripples
     */
    protected void updateData(DataSet dataset) throws Exception {
        int mode = Flags5.mode;
        try {
            data = dataset;
            // Saves any field edits first; the values are then reloaded from Prefs2, so the result
            // is the same whether or not the form was built.
            updateFromFields();
            lowerBound = Prefs2.getDouble(strings[10], 100.0);
            upperBound = Prefs2.getDouble(strings[4], 400.0);
            totalLength = Prefs2.getDouble(strings[6], 3000.0);
            peakHeight = Prefs2.getDouble(strings[2], 1500.0);
            firstSpan = Prefs2.getDouble(strings[7], 3000.0);
            secondSpan = Prefs2.getDouble(strings[1], 5000.0);
            firstWidth = Prefs2.getDouble(strings[3], 500.0);
            thirdSpan = Prefs2.getDouble(strings[8], 7000.0);
            secondWidth = Prefs2.getDouble(strings[9], 500.0);
            fourthSpan = Prefs2.getDouble(strings[5], 10000.0);
            double trSp = 4.0;
            // One sample per 4 units of totalLength, rounded to nearest; the default 3000 gives
            // 750 samples.
            float[] ft = new float
                    [(int) (0.5 + totalLength / trSp)];
            // Header columns for the first position: two coordinates read below and a third
            // written below.
            int adx =
                    dataset.getHeaderInfo().indexOf(strings[13], strings[15]);
            int ady = dataset.getHeaderInfo()
                    .indexOf(strings[13], strings[14]);
            int adz =
                    dataset.getHeaderInfo().indexOf(strings[13], strings[12]);

            // The matching three header columns for the second position.
            int bdx =
                    dataset.getHeaderInfo().indexOf(strings[11], strings[15]);
            int bdy = dataset.getHeaderInfo()
                    .indexOf(strings[11], strings[14]);
            int bdz =
                    dataset.getHeaderInfo().indexOf(strings[11], strings[12]);
            for (int i = 0; i < dataset.size(); ++i) {
                Trace trc = dataset.getTrace(i);

                // The one buffer is reused for every trace, so it is cleared before each trace's
                // ripples are added.
                for (int j = 0; j < ft.length; ++j) {
                    ft[j] = 0;
                    if (mode != 0) {
                        ++AppContext.counter;
                        break;
                    }
                }
                double ax = trc.getHeader().getDouble(adx);
                double ay = trc.getHeader().getDouble(ady);
                double bx = trc.getHeader().getDouble(bdx);
                double by = trc.getHeader().getDouble(bdy);
                // Horizontal distance between the two positions; for (0,0) and (300,400) it is
                // 500.
                double absa = bx - ax;
                double absb = by - ay;
                double absx = Math
                        .sqrt(absa * absa + absb * absb);
                // Each position gets its own offset from its y coordinate, and 5000 plus that
                // offset is written to its z header.
                double off1 = sinusoid(ax, ay);
                double off2 = sinusoid(bx, by);
                trc.getHeader().setDouble
                        (adz, 5000.0 + off1);
                trc.getHeader().setDouble
                        (bdz, 5000.0 + off2);

                // The first ripple's time is distance scaled by firstSpan; with distance 500 and
                // firstSpan 3000 that is about 166.7.
                addRipple(ft, (float) trSp,
                        (float) (1000.0 * absx / firstSpan), 100);
                // Later ripples add the two positions' offset terms to the distance term for their
                // own span, so each ripple is shifted by both offsets.
                addRipple(ft, (float) trSp,
                        (float) (firstTerm(off1)
                                + firstTerm(off2) + 1000.0 * absx / secondSpan), 100);
                addRipple(ft, (float) trSp,
                        (float) (secondTerm(off1)
                                + secondTerm(off2) + 1000.0 * absx / thirdSpan), 100);
                addRipple(ft, (float) trSp,
                        (float) (thirdTerm(off1)
                                + thirdTerm(off2) + 1000.0 * absx / fourthSpan), 100);
                // The buffer becomes the trace's samples, starting at 0 and spaced by the same 4
                // used to size it.
                trc.getSamples().setValues(ft, ft.length);
                trc.getSamples().setStart(0.0f);
                trc.getSamples().setInterval((float) trSp);
                if (mode != 0) {
                    return;
                }
            }
        } catch (Exception exc) {
            ErrorLog.report(exc);
            // A failure marks the panel invalid and keeps the exception message in errorMessage.
            valid = false;
            errorMessage = exc.getMessage();
        }
    }

    protected void addRipple(float[] tr, float trSp, float mrky,
                             float stenh) {
        int mode = Flags5.mode;
        try {
            float sx, steep;
            for (int i = 0; i < tr.length; i = i + 1) {
                // steep is 0.001 times the gap between sample time i*trSp and the ripple time
                // mrky, so it is 0 at the ripple and grows in both directions.
                steep = 1.0f * (float) Math
                        .abs(0.001 * (mrky - (float) i * trSp));
                // Damped cosine with peak stenh at the ripple time; at a gap of 12 (steep 0.012)
                // it is about 100 * cos(1.714) * e^-1, which is roughly -5.3.
                sx = stenh * (float) (Math.cos(steep / 0.007f)
                        * Math.exp(0.0 - steep / 0.012f));
                // Adds to the buffer instead of overwriting it, so the four ripples of a trace sum
                // together.
                tr[i] += sx;
                if (mode != 0) {
                    break;
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    protected double sinusoid(double x, double y) {
        try {
            double wavel = 2500.0;
            // x is not used; the offset swings between lowerBound and upperBound with period 2500
            // in y. With bounds 100 and 400 the centre is 250 and the swing is 150, so y = 625
            // gives 400.
            double azon = 0.5 * (upperBound - lowerBound);
            return 0.5 * (upperBound + lowerBound) +
                    azon * Math.sin(2.0 * Math.PI * y / wavel);
        } catch (Exception e) {
            ErrorLog.report(e);
            return 400;
        }
    }

    protected double sumTerms(double off) {
        try {
            return 1000.0 * (off / firstSpan +
                    firstWidth / secondSpan + secondWidth /
                    thirdSpan);
        } catch (Exception e) {
            ErrorLog.report(e);
            return 0;
        }
    }

    protected double firstTerm(double off) {
        try {
            // With firstSpan 3000 and secondSpan 5000 the square root is 4000, so the term is off
            // * 4000000 / 15000000, about 0.267 * off; an offset of 250 gives about 66.7.
            return 1000.0 * off * Math.sqrt(
                    secondSpan * secondSpan - firstSpan * firstSpan) / (secondSpan * firstSpan);
        } catch (Exception e) {
            ErrorLog.report(e);
            return 20;
        }
    }

    protected double secondTerm(double off) {
        try {
            // Adds a second part that does not depend on the offset: firstWidth scaled by the
            // square root of thirdSpan squared minus secondSpan squared.
            return 1000.0 * off * Math.sqrt(
                    thirdSpan * thirdSpan - firstSpan * firstSpan) / (thirdSpan * firstSpan)
                    + 1000.0 * firstWidth
                    * Math.sqrt(thirdSpan * thirdSpan - secondSpan * secondSpan)
                    / (thirdSpan * secondSpan);
        } catch (Exception e) {
            ErrorLog.report(e);
            return 20;
        }
    }

    protected double thirdTerm(double off) {
        try {
            // Same pattern with one more part, secondWidth scaled against thirdSpan, so each
            // deeper ripple adds the widths of all the layers above it.
            return 1000.0 * off * Math.sqrt(
                    fourthSpan * fourthSpan - firstSpan * firstSpan) / (fourthSpan * firstSpan)
                    + 1000.0 * firstWidth
                    * Math.sqrt(fourthSpan * fourthSpan - secondSpan * secondSpan) / (fourthSpan * secondSpan)
                    + 1000.0 * secondWidth *
                    Math.sqrt(fourthSpan * fourthSpan - thirdSpan * thirdSpan) / (fourthSpan * thirdSpan);
        } catch (Exception e) {
            ErrorLog.report(e);
            return 20;
        }
    }

    /**
     * @Perform the action of the given action event.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Stores the edited values before listeners are told, so they read the new settings.
            updateFromFields();
            notifyChange(this, strings[0]);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    /**
     * @Get number of panels
     */
    public int getPanelCount() {
        return 1;
    }

    /**
     * @Tell if the panel has data
     */
    public boolean hasData(int index) throws Exception {
        try {
            if (index == 0) {
                // Only index 0 can hold data, and only after updateData has stored a data set.
                return data != null;
            }
        } catch (Exception e) {
            throw e;
        }
        return false;
    }

    /**
     * @Get a label for the given index.
     */
    public String getLabel(int index) throws Exception {
        try {
            if (index == 0) {
                // Index 0 has its own label; any other index gets a shared fallback label.
                return strings[35];
            }
        } catch (Exception e) {
            throw e;
        }
        return strings[34];
    }

    /**
     * @Get the data set from the panel.
     */
    @Override
    public DataSet getDataSet(int index) throws Exception {
        try {
            if (index == 0) {
                // Any other index gives null instead of an error.
                return data;
            }
            return null;
        } catch (Exception e) {
            throw e;
        }
    }
}
