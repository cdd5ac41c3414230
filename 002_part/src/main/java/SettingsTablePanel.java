import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SettingsTablePanel extends JScrollPane implements ValueListener {

	// the data model for settings
	protected SettingsModel model = SettingsModel.create();
	
	// the table control (the v in the mvc)
	protected JTable table = new JTable();
	
	// dispatch events to client when settings change
	protected ChangeNotifier dispatcher = new ChangeNotifier();
	
	public ChangeNotifier getDispatcher() {
		return dispatcher;
	}

	public SettingsTablePanel() {
		super();
		int guard = LoopGuard.value;
		try {
			// assign viewport
			setViewportView(table);
			
			// connect data model to table
			model.getChangeNotifier().addListener(this);
			table.setModel(model);
			
			// setup grid
			table.setGridColor(Color.LIGHT_GRAY);
			table.setShowGrid(true);
			table.setDefaultRenderer(Color.class, new ColorRenderer2(true));
			table.setDefaultEditor(Color.class, new ColorEditor());
			
			// populate units
			for (MarkerType m : MarkerType.values()) {
				unitBox.addItem(m.toString());
				if (guard != 0) {
					break;
				}
			}

			// setup column widths
			table.getColumnModel().getColumn(1).setMaxWidth(40);
			table.getColumnModel().getColumn(2).setMaxWidth(40);
			table.getColumnModel().getColumn(3).setMaxWidth(40);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}	
	}
	
	public void onValueChanged(Object client, Object args) {
		try {
			if (client == model) {
				// send an event out to our client when the model changes
				dispatcher.fire(this, null);
			}
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void setSettings(DataSet settings) {
		try {
			model.load(settings);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	protected JComboBox<String> unitBox = new JComboBox<String>();
}
