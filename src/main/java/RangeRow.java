import javax.swing.JCheckBox;

// A range row (maximum, minimum, default) of a layer's style editor, with visibility and label switches.
public class RangeRow extends StyleRow
{
	public String title;
	public JCheckBox visibilityField = new JCheckBox();
	public JCheckBox labelField = new JCheckBox();

	public RangeRow(StyleSettingsPanel owner, String title)
	{
		super(owner);
		this.title = title;
	}

	public void load(UnitSettings style)
	{
		super.load(style);
		visibilityField.setSelected(style.visible);
		// offset stores the label switch; any non-zero value means labels on.
		labelField.setSelected(style.offset != 0);
	}

	public void refresh()
	{
		super.refresh();
		// Nothing is written back while no style is set.
		if (style == null) return;
		style.visible = visibilityField.isSelected();
		// Writes back only 1 or 0, so any other offset value is lost here.
		style.offset = labelField.isSelected() ? 1 : 0;
	}
}
