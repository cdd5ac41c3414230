/*
 * Vertical panel of drawing-style options: outline and fill toggles with colour buttons, min and
 * max width fields with a smoothing toggle, antialias and shadow toggles, and an auto/manual
 * choice with a custom value field. The constructor lays these out in sub-rows and binds the
 * checkboxes and text fields to keys in a ParentPanel, which loadSettings and saveSettings
 * persist. The two colours live only in fields and change through setColors or the colour dialogs.
 * applyStyle copies the current control state into a DataModel, and every action event ends by
 * firing changeNotifier.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// 基础样式选项面板。
public class StyleOptionsPanel extends GridPanel implements ActionListener, ValueListener
	{
	//////////////
	//
	// 变量.
	//
	//////////////
	protected JCheckBox outlineCheck = new JCheckBox(labels[21]);
	protected JButton outlineButton;
	/**
	 * The outline and fill colours are not bound to settings, so saveSettings does not store them.
	 */
	protected Color outlineColor = Color.black;
	protected JCheckBox fillCheck = new JCheckBox(labels[13]);
	protected JButton fillButton;
	protected Color fillColor = Color.red;
	protected JCheckBox antialiasCheck = new JCheckBox(labels[19]);
	protected JCheckBox smoothCheck = new JCheckBox(labels[16]);
	protected JTextField minWidthField = new JTextField("");
	protected JTextField maxWidthField = new JTextField("");
	protected ChangeNotifier changeNotifier = new ChangeNotifier();

	protected JCheckBox shadowCheck = new JCheckBox(labels[12]);

	// 自动/手动单选按钮.
	protected JRadioButton autoRadio = new JRadioButton(labels[22]);
	protected JRadioButton manualRadio = new JRadioButton(labels[20]);
	protected ButtonGroup radioGroup = new ButtonGroup();
	protected JTextField customValueField = new JTextField("");

	//////////////
	//
	// 设置.
	//
	//////////////
	protected ParentPanel settings = new ParentPanel();
	/**
	 * Built during class initialisation, before instance field initialisers such as outlineCheck's
	 * labels[21] lookup run.
	 */
	private static final String[] labels = buildLabels();
	/**
	 * Fills the 23 label slots in order 0 to 22. Each pass XORs the current string with a key that
	 * cycles every five positions, interns it and stores it at index. The default branch handles
	 * the starting state -1 and slot 0, each state k writes slot k + 1, and state 21 writes slot
	 * 22 and returns.
	 */
	private static String[] buildLabels()
		{
		String[] decoded = new String[23];
		int index = 0;
		char[] chars;
		char[] buffer;
		int offset;
		int length;
		int state = -1;
		String encoded = "";

		while (true)
			{
			chars = encoded.toCharArray();
			length = chars.length;
			offset = 0;
			buffer = chars;
			while (length > offset)
				{
				char key;
				switch (offset % 5)
					{
					case 0:
						key = 'D';
						break;
					case 1:
						key = 'R';
						break;
					case 2:
						key = '\u0013';
						break;
					case 3:
						key = 'I';
						break;
					default:
						key = 'p';
						break;
					}
				// The key repeats every five characters: positions 0, 5, 10 and so on use the
				// first one.
				buffer[offset] = (char) (buffer[offset] ^ key);
				offset++;
				}

			String value = new String(buffer).intern();
			switch (state)
				{
				case 0:
					decoded[index] = value;
					index = 2;
					encoded = "";
					state = 1;
					continue;
				case 1:
					decoded[index] = value;
					index = 3;
					encoded = "";
					state = 2;
					continue;
				case 2:
					decoded[index] = value;
					index = 4;
					encoded = "";
					state = 3;
					continue;
				case 3:
					decoded[index] = value;
					index = 5;
					encoded = "";
					state = 4;
					continue;
				case 4:
					decoded[index] = value;
					index = 6;
					encoded = "";
					state = 5;
					continue;
				case 5:
					decoded[index] = value;
					index = 7;
					encoded = "";
					state = 6;
					continue;
				case 6:
					decoded[index] = value;
					index = 8;
					encoded = "";
					state = 7;
					continue;
				case 7:
					decoded[index] = value;
					index = 9;
					encoded = "";
					state = 8;
					continue;
				case 8:
					decoded[index] = value;
					index = 10;
					encoded = "";
					state = 9;
					continue;
				case 9:
					decoded[index] = value;
					index = 11;
					encoded = "";
					state = 10;
					continue;
				case 10:
					decoded[index] = value;
					index = 12;
					encoded = "";
					state = 11;
					continue;
				case 11:
					decoded[index] = value;
					index = 13;
					encoded = "";
					state = 12;
					continue;
				case 12:
					decoded[index] = value;
					index = 14;
					encoded = "";
					state = 13;
					continue;
				case 13:
					decoded[index] = value;
					index = 15;
					encoded = "";
					state = 14;
					continue;
				case 14:
					decoded[index] = value;
					index = 16;
					encoded = "";
					state = 15;
					continue;
				case 15:
					decoded[index] = value;
					index = 17;
					encoded = "";
					state = 16;
					continue;
				case 16:
					decoded[index] = value;
					index = 18;
					encoded = "";
					state = 17;
					continue;
				case 17:
					decoded[index] = value;
					index = 19;
					encoded = "";
					state = 18;
					continue;
				case 18:
					decoded[index] = value;
					index = 20;
					encoded = "";
					state = 19;
					continue;
				case 19:
					decoded[index] = value;
					index = 21;
					encoded = "";
					state = 20;
					continue;
				case 20:
					decoded[index] = value;
					index = 22;
					encoded = "";
					state = 21;
					continue;
				case 21:
					decoded[index] = value;
					return decoded;
				default:
					decoded[index] = value;
					index = 1;
					encoded = "";
					state = 0;
					continue;
				}
			}
		}

	//////////////
	//
	// ChangeNotifier.
	//
	//////////////
	public ChangeNotifier getChangeNotifier()
		{
		return changeNotifier;
		}

	//////////////
	//
	// setWidthFields.
	//
	//////////////
	public void setWidthFields(double min, double max)
		{
		try
			{
			// Double.toString shows whole numbers with a decimal, so 2 becomes "2.0". The text is
			// parsed again only in applyStyle.
			minWidthField.setText(Double.toString(min));
			maxWidthField.setText(Double.toString(max));
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	//////////////
	//
	// 构造函数.
	//
	//////////////
	public StyleOptionsPanel(String title)
		{
		// The border title is labels[15], not the title argument; title only decides below whether
		// trailing spacing is added.
		super(Orientation.Vertical, 0, labels[15]);
		try
			{
			GridPanel outlineRow = addSubPanel(Orientation.Horizontal, 0, null, 0);
			outlineRow.addComponent(outlineCheck, 0);
			outlineCheck.setSelected(true);
			outlineCheck.addActionListener(this);
			outlineButton = ButtonFactory.createButton(outlineRow, PaneId.Color, labels[1], this);
			outlineRow.addSpacing(10);
			outlineRow.addComponent(fillCheck, 0);
			fillCheck.setSelected(false);
			fillCheck.addActionListener(this);
			fillButton = ButtonFactory.createButton(outlineRow, PaneId.Color, labels[0], this);

			GridPanel widthRow = addSubPanel(Orientation.Horizontal, 0, null, 0);
			widthRow.addComponent(new JLabel(labels[5]), 0);
			widthRow.addComponent(minWidthField, 10);
			widthRow.addComponent(new JLabel(labels[11]), 0);
			widthRow.addComponent(maxWidthField, 10);
			widthRow.addComponent(smoothCheck, 0);
			// JTextField fires an action on Enter, so committing either width field also notifies
			// listeners.
			maxWidthField.addActionListener(this);
			minWidthField.addActionListener(this);
			smoothCheck.addActionListener(this);
			smoothCheck.setSelected(true);

			addComponent(antialiasCheck, 0);
			antialiasCheck.addActionListener(this);
			antialiasCheck.setSelected(true);

			addComponent(shadowCheck, 0);
			shadowCheck.addActionListener(this);
			shadowCheck.setSelected(false);

			GridPanel fontRow = addGroupPanel(0, labels[3], 0);
			try
				{
				fontRow.addComponent(autoRadio, 0);
				fontRow.addComponent(manualRadio, 0);
				autoRadio.addActionListener(this);
				radioGroup.add(autoRadio);
				manualRadio.addActionListener(this);
				radioGroup.add(manualRadio);
				// autoRadio is selected before the next line reads manualRadio, so
				// customValueField starts disabled.
				autoRadio.setSelected(true);
				fontRow.addComponentPair(new JLabel(labels[6]), 0, customValueField, 10);
				customValueField.addActionListener(this);
				customValueField.setEnabled(manualRadio.isSelected());
				if (title == null)
					{
					addSpacing(10);
					}
				}
			catch (Exception e)
				{
				throw e;
				}

			LayoutUtil.adjustSize(this, -2, null, true);

			// The checkbox defaults match the selections made above: antialias, outline and smooth
			// on, fill and shadow off. labels[5] serves both as the min-width label text and as
			// its settings key.
			settings.bindCheckBox(labels[7], antialiasCheck, true);
			settings.bindCheckBox(labels[18], fillCheck, false);
			settings.bindCheckBox(labels[14], outlineCheck, true);
			settings.bindCheckBox(labels[8], smoothCheck, true);
			settings.bindCheckBox(labels[4], shadowCheck, false);
			settings.bindTextField(labels[10], customValueField, "");
			settings.bindTextField(labels[5], minWidthField, labels[9]);
			settings.bindTextField(labels[17], maxWidthField, labels[9]);
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	//////////////
	//
	// ValueListener.
	//
	//////////////
	public void onValueChanged(Object oldValue, Object newValue)
		{
		}

	//////////////
	//
	// setAntialias.
	//
	//////////////
	public void setAntialias(boolean antialias)
		{
		try
			{
			antialiasCheck.setSelected(antialias);
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	//////////////
	//
	// loadSettings.
	//
	//////////////
	public void loadSettings(ConfigNode n)
		{
		try
			{
			settings.load(n.getChild(labels[2]));
			}
		catch (Exception ex)
			{
			ErrorLog.log(ex);
			}
		}

	//////////////
	//
	// saveSettings.
	//
	//////////////
	public void saveSettings()
		{
		try
			{
			settings.save();
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	//////////////
	//
	// selectManualMode.
	//
	//////////////
	public void selectManualMode()
		{
		try
			{
			manualRadio.setSelected(true);
			// The field is enabled directly because setSelected fires no action event, so
			// actionPerformed does not run and no change is notified.
			customValueField.setEnabled(true);
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	//////////////
	//
	// setOutlineAndFill.
	//
	//////////////
	public void setOutlineAndFill(boolean fill, boolean outline)
		{
		// Unlike the other setters, this has no error handling and fires no change.
		fillCheck.setSelected(fill);
		outlineCheck.setSelected(outline);
		}

	//////////////
	//
	// setSmooth.
	//
	//////////////
	public void setSmooth(boolean smooth)
		{
		try
			{
			smoothCheck.setSelected(smooth);
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	//////////////
	//
	// applyStyle.
	//
	//////////////
	public void applyStyle(DataModel op)
		{
		try
			{
			op.smooth = smoothCheck.isSelected();
			// If a parse throws, the assignments after it are skipped, and op keeps its previous
			// values for antialias, outline, fill, shadows and the auto-mode fields.
			op.maxWidth = (float) NumberParser.parseDouble(maxWidthField, 1.2, 1.0, 20.0);
			op.minWidth = (float) NumberParser.parseDouble(minWidthField, 1.2, 0.5, 20.0);
			op.antialias = antialiasCheck.isSelected();
			op.drawOutline = outlineCheck.isSelected();
			op.outlineColor = outlineColor;
			op.fill = fillCheck.isSelected();
			op.fillColor = fillColor;
			op.shadows = shadowCheck.isSelected();

			// 自动或手动数值.
			op.autoMode = autoRadio.isSelected();
			// customValue is parsed and stored even when autoMode is true.
			op.customValue = NumberParser.parseInt(customValueField, 5, 2, 20);
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	//////////////
	//
	// setColors.
	//
	//////////////
	public void setColors(Color outline, Color fill)
		{
		// Only the fields change: the buttons are not repainted, listeners are not notified and
		// null is stored as given.
		try
			{
			fillColor = fill;
			outlineColor = outline;
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	//////////////
	//
	// ActionListener.
	//
	//////////////
	public void actionPerformed(ActionEvent ae)
		{
		try
			{
			// A cancelled dialog returns early, so no change fires for it.
			if (ae.getSource() == fillButton)
				{
				Color newColor = JColorChooser.showDialog(this, labels[0], fillColor);
				try
					{
					if (newColor == null)
						{
						return;
						}
					fillColor = newColor;
					}
				catch (Exception e)
					{
					throw e;
					}
				}
				if (ae.getSource() == outlineButton)
					{
					Color newColor = JColorChooser.showDialog(this, labels[1], outlineColor);
					try
						{
						if (newColor == null)
							{
							return;
							}
						outlineColor = newColor;
						}
					catch (Exception e)
						{
						throw e;
						}
					}

				// Checkboxes, radios, text fields and colour buttons with a chosen colour all
				// reach here. Switching radios is what toggles the custom field on or off.
				customValueField.setEnabled(manualRadio.isSelected());
				changeNotifier.fireChange(this, null);
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

} // End StyleOptionsPanel class.
