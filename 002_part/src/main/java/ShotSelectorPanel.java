/*
 * Builds a vertical panel holding a labelled combo box and a status label, and turns the chosen
 * entry into flags and a count on the shared ModelSettings. refreshChoices fills the box with one
 * leading entry plus three entries per version and may preselect one that matches filterText.
 * applySelection maps the selected index onto settings, and updateStatusLabel calls it before
 * choosing the label text. The updating flag keeps item events from re-applying the selection
 * while the box is being refilled.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ShotSelectorPanel extends GridPanel implements ItemListener, Configurable {
    protected ModelSettings settings;
    protected JComboBox<String> choiceBox = new JComboBox<String>();
    /**
     * Starts true so that item events fired while the constructor builds and fills the box are
     * ignored until refreshChoices finishes.
     */
    protected boolean updating = true;
    protected JLabel statusLabel = new JLabel();
    /**
     * Compared case-insensitively against column names in refreshChoices to pick the initial
     * entry; it is kept non-null by setFilterText.
     */
    protected String filterText = "";
    private static final String[] strings;
    // Decodes the obfuscated string table (XOR with a five-value key).
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };

        String[] result = new String[10];

        for (int index = 0; index < encoded.length; index++) {
            char[] c = encoded[index].toCharArray();
            for (int key = 0; key < c.length; key++) {
                c[key] = (char) (c[key] ^ ((key % 5 == 0) ? 44 : (key % 5 == 1) ? 123 : (key % 5 == 2) ? 3 : (key % 5 == 3) ? 62 : 73));
            }
            result[index] = new String(c).intern();
        }

        strings = result;
    }


    public ShotSelectorPanel(ModelSettings settings) {
        super(Orientation.Vertical, 3, null);

        try {
            this.settings = settings;
            addGap(10);

            GridPanel choicePanel = addPanel(Orientation.Horizontal, 3, null, 0);
            choicePanel.addIfHasSpace(new JLabel(strings[0]), 0);
            choicePanel.addIfHasSpace(choiceBox, 10);
            choiceBox.addItemListener(this);

            addGap(10);

            addIfHasSpace(statusLabel, 0);

            // The box must be filled before updateStatusLabel runs, because that reads the
            // selected index into settings.
            refreshChoices();
            choiceBox.addItemListener(this);

            addTrailingGap(10);
            updateStatusLabel();

        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    @Override
    public void refreshChoices() {
        try {
            // removeAllItems and addItem fire item events, which itemStateChanged drops while this
            // flag is set.
            updating = true;
            choiceBox.removeAllItems();
            choiceBox.addItem(strings[6]);
            choiceBox.setSelectedIndex(0);

            if (ChartFactory.isAvailable(ColumnNames.flaggedColumn(0), true, true)) {
                // Each version i adds three entries in a fixed order, so version i occupies
                // indices 3i-2 to 3i; applySelection relies on this layout.
                for (int i = 1; i <= settings.version; i++) {
                    choiceBox.addItem(String.format(strings[9], Integer.valueOf(i)));
                    choiceBox.addItem(String.format(strings[7], Integer.valueOf(i)));
                    choiceBox.addItem(String.format(strings[8], Integer.valueOf(i)));
                }

                int i = 1;
                while (i <= settings.version) {

                    if (filterText.equalsIgnoreCase(ColumnNames.flaggedColumn(i))) {
                        // For example, filterText matching the flagged column of version 2 selects
                        // index 1 + 3 = 4.
                        choiceBox.setSelectedIndex(1 + (i - 1) * 3);
                    }
                    if (filterText.equalsIgnoreCase(ColumnNames.enabledColumn(i))) {
                        choiceBox.setSelectedIndex(2 + (i - 1) * 3);
                    }
                    if (filterText.equalsIgnoreCase(ColumnNames.selectedColumn(i))) {
                        choiceBox.setSelectedIndex(3 + (i - 1) * 3);
                    }
                    i++;
                    if (ColorFlag.flag != 0)
                        break;
                }

            }
            updating = false;
            // Called after clearing the flag so that the final selection is written to settings
            // and shown, even if no item event fired.
            updateStatusLabel();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    protected void updateStatusLabel() {
        try {
            // Settings are refreshed from the combo box first, so the label always reflects the
            // current selection.
            applySelection();
            String statusMessage = strings[2];
            // Later checks override earlier ones, giving precedence flagged, then selected, then
            // enabled, then the default text.
            if (settings.enabled) {
                statusMessage = strings[1];
            }
            if (settings.selected) {
                statusMessage = strings[5];
            }
            if (settings.flagged) {
                // A count below 1 means the leading entry is chosen rather than a per-version one,
                // and it gets its own message.
                if (settings.count < 1) {
                    statusMessage = strings[4];
                } else {
                    statusMessage = strings[3];
                }
            }
            statusLabel.setText(statusMessage);
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /**
     * Only stores the text; it affects the selection at the next refreshChoices call.
     */
    public void setFilterText(String filterText) {
        try {
            this.filterText = filterText;
            // Null is normalised to empty so the equalsIgnoreCase calls in refreshChoices cannot
            // throw.
            if (this.filterText == null)
                this.filterText = "";
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        try {
            if (updating)
                return;
            updateStatusLabel();
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void applySelection() {
        try {
            // All three flags are cleared first so exactly one is set by the index arithmetic
            // below.
            settings.note = (String) choiceBox.getSelectedItem();
            settings.selected = false;
            settings.flagged = false;
            settings.enabled = false;
            int index = choiceBox.getSelectedIndex();
            if (index >= 1) {
                // Every row group holds three choices: flagged, enabled, selected.
                index--;
                try {
                    settings.flagged = (index % 3) == 0;
                    settings.enabled = (index % 3) == 1;

                    settings.selected = (index % 3) == 2;
                } catch (Exception exc) {
                    throw exc;
                }
                settings.count = 1 + (index / 3);
                if (ColorFlag.flag == 0)
                    return;
            }
            try {
                // Reached for the leading entry (index 0) or no selection (-1): it is treated as
                // flagged with count 0, which updateStatusLabel shows with its count-below-1
                // message.
                settings.flagged = true;
                settings.count = 0;
            } catch (Exception ex) {
                throw ex;
            }

        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    @Override
    public ChangeNotifier getOptions() {
        return null;
    }
}
