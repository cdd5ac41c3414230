import javax.swing.JTextField;

/**
 * Pairs a name and a unit text with the text field holding the value.
 */
public class NamedField {

	public JTextField field;
	public String name;
	public String unit;
	final ParentPanel owner;

	public NamedField(ParentPanel owner, String name,
			JTextField field, String unit) {
		this.owner = owner;
		this.name = name;
		this.unit = unit;
		if (this.unit == null || this.unit.isEmpty()) this.unit = "";
		this.field = field;
	}
}
