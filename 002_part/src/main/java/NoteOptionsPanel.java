/*
 * Horizontal options row with a grid checkbox, a snap checkbox and a background colour button.
 * Both checkboxes are bound to keys in a ParentPanel, so loadSettings and saveSettings persist
 * them, while the background colour is read and written separately under its own key. User actions
 * fire changeNotifier. applyToItems copies the grid flag onto each item's display and puts the
 * colour and snap flag on the DataSet itself. All texts and keys are taken from the labels array.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;

public class NoteOptionsPanel extends GridPanel implements ActionListener
	{
	/////////////
	//
	// Variables.
	//
	/////////////
	protected JCheckBox gridCheck = new JCheckBox(labels[4]);
	protected JCheckBox snapCheck = new JCheckBox(labels[3]);
	protected JButton colorButton;
	/**
	 * Initial colour shown on the button. loadSettings replaces it with the stored value, or with
	 * a different default, (255, 255, 200), when nothing is stored.
	 */
	protected Color backgroundColor = new Color(255, 255, 210);
	protected ParentPanel settings = new ParentPanel();
	protected ChangeNotifier changeNotifier = new ChangeNotifier();
	/**
	 * Static initialisation runs before any instance exists, so instance initialisers such as
	 * gridCheck's labels[4] lookup always see a filled array.
	 */
	private static final String[] labels = buildLabels();
	/**
	 * Fills the eight label slots in order 0 to 7. Each pass XORs the characters of the current
	 * string with a key that cycles every five positions, interns the result and stores it at
	 * index. The switch then advances index and state and loads the next string. The default
	 * branch covers the starting state -1 and slot 0, and state 6 writes slot 7 and returns.
	 */
	private static String[] buildLabels()
		{
		String[] decoded = new String[8];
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
						key = '\u0012';
						break;
					case 1:
						key = ')';
						break;
					case 2:
						key = 'R';
						break;
					case 3:
						key = '~';
						break;
					default:
						key = 'y';
						break;
					}
				// Positions 0, 5, 10 and so on share the first key character, positions 1, 6, 11
				// the second, and so on.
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

	/////////////
	//
	// Constructor.
	//
	/////////////
	public NoteOptionsPanel(String title)
		{
		super(Orientation.Horizontal, 0, title);

		try
			{
			addComponent(gridCheck, 1);
			gridCheck.addActionListener(this);
			addComponent(snapCheck, 1);
			snapCheck.addActionListener(this);
			// The button's background is the colour swatch; border painting is turned off for it.
			colorButton = addButton(labels[2], this, 10);
			colorButton.setBackground(backgroundColor);
			colorButton.setBorderPainted(false);

			LayoutUtil.adjustSize(this, -2, null, true);

			// Both checkboxes default to unchecked when no stored value exists.
			settings.bindCheckBox(labels[6], snapCheck, false);
			settings.bindCheckBox(labels[5], gridCheck, false);
			}
		catch (Exception e)
				{
					ErrorLog.log(e);
				}
			}

	/////////////
	//
	// loadSettings.
	//
	/////////////
	public void loadSettings(ConfigNode n)
		{
		try
			{
			settings.load(n.getChild(labels[1]));

			// 加载时使用固定默认值。
			backgroundColor = settings.getConfig().getColor(labels[0], new Color(255, 255, 200));
			}
		catch (Exception ex)
			{
			ErrorLog.log(ex);
			}
		}

	/////////////
	//
	// saveSettings.
	//
	/////////////
	public void saveSettings()
		{
		try
			{
			settings.save();
			// The checkbox values are saved first; the colour is written only when a config node
			// is attached.
			if (settings.getConfig() == null)
				{
				return;
				}

			// 保存固定键名对应的当前背景色。
			settings.getConfig().putColor(labels[0], backgroundColor);
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	/////////////
	//
	// DataSet.
	//
	/////////////
	public void applyToItems(DataSet dataSet)
		{
		try
			{
			if (dataSet == null)
				{
				return;
				}

			// The grid flag goes onto every item, while colour and snap go onto the dataset. An
			// empty dataset still receives colour and snap.
			for (int i = 0; i < dataSet.getItemCount(); i++)
				{
			dataSet.getItem(i).display.grid = gridCheck.isSelected();
				}
		dataSet.backgroundColor = backgroundColor;
		dataSet.snap = snapCheck.isSelected();
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

	public ChangeNotifier getChangeNotifier()
		{
		return changeNotifier;
		}

	/////////////
	//
	// ActionListener.
	//
	/////////////
	public void actionPerformed(ActionEvent ae)
		{
		try
			{
			// 背景色.
			if (ae.getSource() == colorButton)
				{
				// showDialog returns null when cancelled, which leaves the colour and button
				// unchanged and fires no change.
				Color newBackgroundColor = JColorChooser.showDialog(this, labels[7], backgroundColor);
				try
					{
					if (newBackgroundColor != null)
						{
						backgroundColor = newBackgroundColor;
						colorButton.setBackground(backgroundColor);
						changeNotifier.fireChange(this, null);
						}
				}
				catch (Exception e)
					{
					throw e;
				}
			}

			// snapCheck 复选框。
			try
				{
				// The three source checks are not exclusive, but each source is a distinct
				// component, so one event fires at most one change.
				if (ae.getSource() == snapCheck)
					{
					changeNotifier.fireChange(this, null);
					}
				}
			catch (Exception e)
				{
				throw e;
			}

			// gridCheck 复选框。
			try
				{
				if (ae.getSource() == gridCheck)
					{
					changeNotifier.fireChange(this, null);
					}
				}
			catch (Exception e)
				{
				throw e;
			}
			}
		catch (Exception e)
			{
			ErrorLog.log(e);
			}
		}

} // End NoteOptionsPanel.
