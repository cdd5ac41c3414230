import java.awt.BorderLayout;

import javax.swing.JPanel;

// The map window of the velocity models: the model data tab with its chart; loopFlag is a static guard nothing sets.
public class MapWindow extends JPanel
{
	public static int loopFlag;
	protected DataSourcePanel dataPanel = new DataSourcePanel(this, false);

	public MapWindow()
	{
		super(new BorderLayout());
		add(dataPanel, BorderLayout.CENTER);
		// Values are refreshed before the selection is applied.
		dataPanel.refreshValues();
		dataPanel.applySelection();
	}
}
