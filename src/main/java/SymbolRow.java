import javax.swing.JComboBox;
import javax.swing.JTextField;

// The marker row of a layer's style editor: colour, size, shape and opacity.
public class SymbolRow extends StyleRow
{
	/**
	 * These alias the parent's fields, so load and refresh treat size as width.
	 */
	public JTextField sizeField = widthField;
	public JComboBox<Object> shapeField = styleField;

	public SymbolRow(StyleSettingsPanel owner)
	{
		super(owner);
		setChoices(MarkerType.values());
	}
}
