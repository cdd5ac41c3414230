import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Editor holding a text field for a one-based index and a combo box
 * for the column type of the given settings.
 */
public class UnitSettingsPanel {

	public UnitSettings settings;
	public JTextField sizeField;
	public JComboBox<String> unitCombo;
	final ParameterPanel3 owner;

	public UnitSettingsPanel(ParameterPanel3 owner) {
		this.owner = owner;
		this.sizeField = new JTextField("");
		this.unitCombo = new JComboBox<String>();
		unitCombo.addItem(ColumnType.Short.Description);
		unitCombo.addItem(ColumnType.Int.Description);
		unitCombo.addItem(ColumnType.Float.Description);
	}

	/** Populates UI from settings. */
	public void loadSettings(UnitSettings settings) {
		this.settings = settings;
		sizeField.setText(Integer.toString(1 + settings.recordNumber));
		unitCombo.setSelectedIndex(settings.dataType.ordinal());
	}

	/** Saves UI values to settings. */
	public void saveSettings() {
		settings.recordNumber = NumberParser.readInt(sizeField,
			1, 1, 237) - 1;
		settings.dataType = ColumnType.values()[unitCombo.getSelectedIndex()];
	}
}
