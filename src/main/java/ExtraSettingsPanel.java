import javax.swing.JList;
import javax.swing.JScrollPane;

// Settings tab of a table kind: the other tables of the store.
public class ExtraSettingsPanel extends JScrollPane
{
	public ExtraSettingsPanel(DataProcessor context, String type, Context3 category)
	{
		// the list is a snapshot of the table names taken when the panel is built
		setViewportView(new JList<Object>(context.getTableNames().toArray()));
	}
}
