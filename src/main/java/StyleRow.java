import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

// One row of a layer's style editor: colour, width, pattern and opacity of a style kept as a UnitSettings. The pattern
// is not kept: a UnitSettings' record number is its header position, which the layer's styles share under the hidden names.
public class StyleRow
{
	public JTextField colorField = new JTextField("#000000");
	public JTextField widthField = new JTextField("1");
	/**
	 * This holds HatchStyle values until setChoices swaps the model, as SymbolRow does.
	 */
	public JComboBox<Object> styleField = new JComboBox<Object>(HatchStyle.values());
	public JTextField opacityField = new JTextField("1.0");
	protected UnitSettings style;

	public StyleRow(StyleSettingsPanel owner)
	{
	}

	public void load(UnitSettings style)
	{
		this.style = style;
		// The colour text is kept in units, the width in length and the opacity in scale.
		colorField.setText(style.units);
		widthField.setText(Integer.toString(style.length));
		opacityField.setText(Double.toString(style.scale));
	}

	// stores the edited values in the style
	public void refresh()
	{
		// Before load there is no style, so edits are dropped.
		if (style == null) return;
		style.units = colorField.getText().trim();
		style.length = NumberParser.readInt(widthField, 1, 0, 100);
		style.scale = NumberParser.readDouble(opacityField, 1.0, 0.0, 1.0);
	}

	protected void setChoices(Object[] choices)
	{
		// A fresh model starts with its first choice selected.
		styleField.setModel(new DefaultComboBoxModel<Object>(choices));
	}
}
