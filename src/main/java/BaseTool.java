import java.util.ArrayList;

// A mouse tool on a plot: it gets the plot's input events, paints over the layers and tells its listeners of changes
public abstract class BaseTool
{
	public static boolean flowFlag, stateFlag;
	public boolean active, inProgress, plainMode, busy, changed;
	/**
	 * Held strongly, in adding order; a listener added twice is told twice.
	 */
	protected final ArrayList<ValueListener> listeners = new ArrayList<>();

	public abstract void reset();

	public abstract void handleEvent(InputEvent e);

	public abstract void paint(DrawContext ctx);

	public void addListener(ValueListener l)
	{
		listeners.add(l);
	}

	/**
	 * Adds rather than replaces, so earlier listeners stay.
	 */
	public void setListener(ValueListener l)
	{
		addListener(l);
	}

	public void notifyListeners(Object source, Object value)
	{
		for (ValueListener l : listeners)
			l.onValueChanged(source, value);
	}

	public void fireChanged(Object source, Object value)
	{
		notifyListeners(source, value);
	}

	public void apply(Object source, Object value)
	{
		notifyListeners(source, value);
	}

	public void fireUpdate(Object source, Object value)
	{
		notifyListeners(source, value);
	}
}
