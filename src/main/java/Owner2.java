import javax.swing.JList;
import javax.swing.JScrollPane;

// Settings tab of a table kind: the columns of its table.
public class Owner2 extends JScrollPane
{
	public Owner2(DataProcessor context, String type, Context3 category) throws Exception
	{
		// toArray takes a snapshot, so later column changes do not show here.
		setViewportView(new JList<Object>(context.getColumnNames(type).toArray()));
	}
}
