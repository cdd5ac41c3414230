// A mouse tool that marks the data point clicked with its mouse button
public class Marker extends BaseTool
{
	public double x, y;
	public int position;
	protected final int button;

	public Marker(int button)
	{
		this.button = button;
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void handleEvent(InputEvent e)
	{
		// Reacts only to a press of this marker's own button.
		if (e.type != EventType2.MousePressed || e.mouseEvent.getButton() != button)
			return;
		x = e.dataX;
		y = e.dataY;
		// Rounded half up, e.g. 3.5 gives 4 and -2.5 gives -2.
		position = (int) Math.round(x);
		notifyListeners(this, null);
	}

	@Override
	public void paint(DrawContext ctx)
	{
	}
}
