import java.util.ArrayList;

import javax.swing.JComponent;

// A scrolled view over the rows of a controller: total and visible row counts and the first visible row
public class DataModel2 extends JComponent
{
	public int totalCount, visibleCount, position;
	protected final ArrayList<ModelListener> listeners = new ArrayList<>();

	public DataModel2(Controller controller)
	{
	}

	public void addModelListener(ModelListener l)
	{
		listeners.add(l);
		// A new listener is updated at once, without waiting for a change.
		l.updateScrollBar(this);
	}
}
