/*
 * Builds a vertical panel with two grouped radio buttons, each followed by caption editors: shot
 * and receiver under the primary button, target under the secondary one. Every button click and
 * editor value change is passed on as one notification through shotOptions, so listeners only
 * learn that something changed. The options ParentPanel binds the controls to keys so that
 * loadState and refreshPanel can restore and update them. sendTo reads the shot and receiver
 * editors and writes their prefix and suffix into a DataSet.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ShotSettingsPanel extends GridPanel implements ActionListener, ValueListener {
	/**
	 * Holds the key-to-control bindings made at the end of the constructor; loadState and
	 * refreshPanel act through it.
	 */
	protected ParentPanel options = new ParentPanel();
	
	protected Flags4 mode = Flags4.Shot;
	protected ShotSetup shotSetup = new ShotSetup();
	/**
	 * Listeners registered here hear about every radio click and editor change, always with this
	 * panel as source and a null event.
	 */
	protected ChangeNotifier shotOptions = new ChangeNotifier();
	protected JRadioButton primaryRadio, secondaryRadio;
	/**
	 * Grouping makes the two radio buttons mutually exclusive, so isPrimarySelected also tells
	 * whether the secondary button is on.
	 */
	protected ButtonGroup radioGroup = new ButtonGroup();
	protected CaptionEditor shotField, receiverField, targetField;
	
	private static final String[] strings;
	// Decodes the obfuscated string table (XOR with a five-value key).
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

		String[] result = new String[17];

		for (int index = 0; index < encoded.length; index++) {
			char[] c = encoded[index].toCharArray();
			int length = c.length;
			for (int i = 0; i < length; i++) {
				int key;
				char ce;
				switch (i % 5) {
					case 0:
						key = '\'';
						break;
					case 1:
						key = 'X';
						break;
					case 2:
						key = 't';
						break;
					case 3:
						key = '%';
						break;
					default:
						key = '@';
						break;
				}
				ce = c[i];
				c[i] = (char)(ce ^ key);
			}
			result[index] = new String(c).intern();
		}

		strings = result;
	}

	public ShotSetup getShotSetup() {
		return shotSetup;
	}
	
	public ChangeNotifier getShotOptions() {
		return shotOptions;
	}
	
	public ShotSettingsPanel() {
		super(Orientation.Vertical, 4, null);
		
		try {
			primaryRadio = new JRadioButton(strings[12]);
			
			secondaryRadio = new JRadioButton(strings[6]);
			
			primaryRadio.addActionListener(this);
			secondaryRadio.addActionListener(this);
			
			radioGroup.add(primaryRadio);
			radioGroup.add(secondaryRadio);
			primaryRadio.setSelected(true);
			
			targetField = new CaptionEditor(3, strings[8]);
			
			shotField = new CaptionEditor(3, strings[7]);
			// Each editor gets its own caption text for the Shot and Receiver modes, and setMode
			// later switches between them.
			shotField.setCaption(Flags4.Shot, strings[14], strings[2]);
			shotField.setCaption(Flags4.Receiver, strings[9], strings[2]);
			
			receiverField = new CaptionEditor(3, strings[5]);
			receiverField.setCaption(Flags4.Shot, strings[14], strings[1]);
			receiverField.setCaption(Flags4.Receiver, strings[9], strings[1]);
			
			shotField.getEditorPanel().addListener(this);
			receiverField.getEditorPanel().addListener(this);
			targetField.getEditorPanel().addListener(this);
			
			addIfHasSpace(primaryRadio, 0);
			addIfHasSpace(shotField, 0);
			addIfHasSpace(receiverField, 0);
			addGap(15);
			addIfHasSpace(secondaryRadio, 0);
			addIfHasSpace(targetField, 0);
			addGap(15);
			addTrailingGap(12);
			
			// Layout is configured once, after every component has been added.
			LayoutUtil.configure(this, -2, null, true);
			
			options.bind(strings[16], 0);
			options.bind(strings[16], primaryRadio);
			options.bind(strings[16], secondaryRadio);
			options.bind(strings[15], targetField, strings[4], strings[13]);
			options.bind(strings[10], shotField, strings[14], strings[2]);
			options.bind(strings[11], receiverField, strings[14], strings[1]);
			
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	/**
	 * setSelected does not fire an ActionEvent, so choosing the secondary button here does not
	 * notify shotOptions listeners.
	 */
	public void setTarget(String name, String value) {
		try {
			targetField.setPrefixAndSuffix(name, value);
			secondaryRadio.setSelected(true);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	public String getTargetName() {
	    return targetField.getPrefix();
	}
	
	public String getTargetValue() {
	    return targetField.getSuffix();
	}
	public boolean isPrimarySelected() {
		return primaryRadio.isSelected();
	}
	
	public void sendTo(DataSet dataSet) {
		try {
			// A null data set is ignored without logging.
			if (dataSet == null) {
				return;
			}
			
			String value = shotField.getSuffix();
			boolean addMain;
			
			try {
				// A null suffix makes this throw; the outer catch logs it and nothing is added.
				addMain = value.equalsIgnoreCase(strings[2]) || value.equalsIgnoreCase(strings[1]) || value.equalsIgnoreCase(strings[0]);
			} catch (Exception matchError) {
				throw matchError;
			}
			
			try {
				if (addMain) {
					// When the suffix matches one of the three accepted values, the shot and
					// receiver values are added together as a pair.
					dataSet.addPair(0, shotField.getPrefix(), shotField.getSuffix(), receiverField.getPrefix(), receiverField.getSuffix());
					if (Flags4.flag == 0)
						return;
				}
			} catch (Exception pairError) {
				throw pairError;
			}
			
			try {
				// Without a matching suffix, only the shot editor's prefix and suffix are added.
				dataSet.add(0, shotField.getPrefix(), shotField.getSuffix());
			} catch (Exception addError) {
				throw addError;
			}
			
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	public void setCallback(FormatTemplate template) {
		try {
			// The same template is loaded into all three editors.
			shotField.loadFormat(template);
			receiverField.loadFormat(template);
			targetField.loadFormat(template);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	public void loadState(ConfigNode configNode) {
		try {
			// Loads from a fixed child node; a null configNode throws and is only logged.
			options.load(configNode.getNode(strings[3]));
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	public void refreshPanel() {
		try {
			options.refresh();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	public void setMode(Flags4 mode) {
		try {
			// The mode is stored and passed to every editor so their captions follow it.
			this.mode = mode;
			shotField.setMode(mode);
			receiverField.setMode(mode);
			targetField.setMode(mode);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Radio clicks and editor changes are forwarded through the same notifier, so
			// listeners cannot tell which control changed.
			shotOptions.notifyListeners(this, null);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	public void onValueChanged(Object source, Object event) {
		try {
			shotOptions.notifyListeners(this, null);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
}
